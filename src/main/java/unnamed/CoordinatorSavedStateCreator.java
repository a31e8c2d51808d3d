/*
 * Rebuilds CoordinatorLayout.SavedState objects from a Parcel using the supplied class loader, and
 * allocates arrays of that type for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.CoordinatorLayout;

public final class CoordinatorSavedStateCreator implements ParcelableCreator {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new CoordinatorLayout.SavedState(parcel, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CoordinatorLayout.SavedState[size];
    }
}
