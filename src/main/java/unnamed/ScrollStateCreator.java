/*
 * Parcelable creator that rebuilds NestedScrollView saved state from a parcel and makes typed
 * arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;

/**
 * Creates instances of SavedState from parcels
 */

public final class ScrollStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new NestedScrollView.SavedState(parcel);

    }

    /**
     * The array is typed as SavedState, so callers can cast it to that array type.
     */
    public final Object[] newArray(int size) {
        return new NestedScrollView.SavedState[size];

    }
}
