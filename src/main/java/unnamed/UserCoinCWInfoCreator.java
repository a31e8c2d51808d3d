/*
 * Rebuilds a UserCoinCWInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinCWInfo;

/**
 * Parcelable factory for UserCoinCWInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserCoinCWInfoCreator implements Parcelable.Creator<UserCoinCWInfo> {
    @Override
    public final UserCoinCWInfo createFromParcel(Parcel parcel) {
        return new UserCoinCWInfo(parcel, this);
    }

    @Override
    public final UserCoinCWInfo[] newArray(int size) {
        return new UserCoinCWInfo[size];
    }
}
