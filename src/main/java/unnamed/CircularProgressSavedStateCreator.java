/*
 * Parcelable creator for CircularProgressButton.SavedState: it rebuilds one state from a Parcel
 * and allocates typed arrays of it, so the framework can restore saved button state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;

public final class CircularProgressSavedStateCreator implements Parcelable.Creator {
    @SuppressWarnings("NullableProblems")
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CircularProgressButton.SavedState(source, null);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final Object[] newArray(int size) {
        return new CircularProgressButton.SavedState[size];
    }
}
