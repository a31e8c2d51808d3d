/*
 * Supplies the Parcelable.Creator that rebuilds DrawerLayout.SavedState objects from a Parcel and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;

public final class DrawerSavedStateCreator implements Parcelable.Creator {
    /** {@inheritDoc} */
    @Override
    public final Object createFromParcel(Parcel in) {
        return new DrawerLayout.SavedState(in);
    }

    /** {@inheritDoc} */
    @Override
    public final Object[] newArray(int size) {
        // The returned array has the given size and holds only nulls.
        return new DrawerLayout.SavedState[size];
    }
}
