/*
 * Rebuilds a UserLevelInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;

/**
 * Parcelable factory for UserLevelInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserLevelInfoCreator implements Parcelable.Creator<UserLevelInfo> {
    @Override
    public final UserLevelInfo createFromParcel(Parcel parcel) {
        return new UserLevelInfo(parcel, this);
    }

    @Override
    public final UserLevelInfo[] newArray(int size) {
        return new UserLevelInfo[size];
    }
}
