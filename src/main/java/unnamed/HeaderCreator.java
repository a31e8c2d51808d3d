/*
 * Parcelable creator that rebuilds a Header through its Parcel constructor and allocates Header
 * arrays of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.Header;

public final class HeaderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Header(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Header[size];
    }
}
