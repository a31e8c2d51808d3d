/*
 * Parcelable creator that rebuilds ResultState objects from a Parcel through ResultState's
 * two-argument constructor, passing null as the second argument. It also allocates ResultState
 * arrays when a Parcel holds an array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.ResultState;

public final class ResultStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new ResultState(parcel, null);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ResultState[size];
    }
}
