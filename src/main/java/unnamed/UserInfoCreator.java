/*
 * Rebuilds a UserInfo from a Parcel by passing the parcel and this creator to its two-argument
 * constructor, and makes typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;

/**
 * Parcelable factory for UserInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserInfoCreator implements Parcelable.Creator<UserInfo> {
    @Override
    public final UserInfo createFromParcel(Parcel parcel) {
        return new UserInfo(parcel, this);
    }

    @Override
    public final UserInfo[] newArray(int size) {
        return new UserInfo[size];
    }
}
