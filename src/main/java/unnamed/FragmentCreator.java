/*
 * Parcelable creator that rebuilds a Fragment through its Parcel constructor and allocates
 * Fragment arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.Fragment;

public final class FragmentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Fragment(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Fragment[size];
    }
}
