/*
 * Rebuilds a UserLevelPrivilegeInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads when
 * unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelPrivilegeInfo;

/**
 * Parcelable factory for UserLevelPrivilegeInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserLevelPrivilegeInfoCreator implements Parcelable.Creator<UserLevelPrivilegeInfo> {
    @Override
    public final UserLevelPrivilegeInfo createFromParcel(Parcel parcel) {
        return new UserLevelPrivilegeInfo(parcel, this);
    }

    @Override
    public final UserLevelPrivilegeInfo[] newArray(int size) {
        return new UserLevelPrivilegeInfo[size];
    }
}
