/*
 * Parcelable creator that rebuilds BaseUserInfo objects through their Parcel constructor and
 * allocates BaseUserInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

public final class BaseUserInfoCreator implements Parcelable.Creator {
    public BaseUserInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new BaseUserInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseUserInfo[size];
    }
}
