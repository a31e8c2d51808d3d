/*
 * Parcelable creator that rebuilds ViewPager.SavedState from a parcel using the supplied class
 * loader, and allocates typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.view.ViewPager;

public final class PagerSavedStateCreator implements ParcelableCreator {

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new ViewPager.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ViewPager.SavedState[size];
    }
}
