/*
 * Creator the framework calls when restoring view state; reading goes through the SavedState
 * Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Restores NGStateView.SavedState objects from a Parcel and supplies typed arrays of them.
 */
public final class NGStateViewSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NGStateView.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed as SavedState[] rather than Object[] so callers can cast the array.
        return new NGStateView.SavedState[i];
    }
}
