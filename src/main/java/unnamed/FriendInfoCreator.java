/*
 * Parcelable creator that rebuilds FriendInfo objects through the constructor taking a Parcel and
 * null, and allocates FriendInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

public final class FriendInfoCreator implements Parcelable.Creator {
    public FriendInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new FriendInfo(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FriendInfo[size];
    }
}
