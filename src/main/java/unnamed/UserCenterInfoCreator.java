/*
 * Rebuilds a UserCenterInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

/**
 * Parcelable factory for UserCenterInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserCenterInfoCreator implements Parcelable.Creator<UserCenterInfo> {
    @Override
    public final UserCenterInfo createFromParcel(Parcel parcel) {
        return new UserCenterInfo(parcel, this);
    }

    @Override
    public final UserCenterInfo[] newArray(int size) {
        return new UserCenterInfo[size];
    }
}
