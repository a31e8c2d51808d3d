/*
 * Parcelable.Creator that rebuilds SlidingPaneLayout.SavedState from a Parcel, passing a null
 * class loader. It also allocates typed arrays of that state for Parcel array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SlidingPaneLayout;

public final class SavedStateCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SlidingPaneLayout.SavedState(parcel, null);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new SlidingPaneLayout.SavedState[size];
    }
}
