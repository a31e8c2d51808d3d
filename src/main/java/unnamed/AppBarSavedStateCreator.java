/*
 * Rebuilds AppBarLayout.Behavior.SavedState objects from a Parcel using the supplied class loader,
 * and allocates typed arrays of them for parceling.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.AppBarLayout;

public final class AppBarSavedStateCreator implements ParcelableCreator {
    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        return new AppBarLayout.Behavior.SavedState(source, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppBarLayout.Behavior.SavedState[size];
    }
}
