/*
 * Parcelable creator that rebuilds StrangerInfo objects through the constructor taking a Parcel
 * and null, and allocates StrangerInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.model.pojo.StrangerInfo;

public final class StrangerInfoCreator implements Parcelable.Creator {
    public StrangerInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new StrangerInfo(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StrangerInfo[size];
    }
}
