/*
 * Rebuilds a UserCoinInfo from a Parcel by passing the parcel and this creator to its two-argument
 * constructor, and makes typed arrays of the requested size for array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinInfo;

/**
 * Parcelable factory for UserCoinInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserCoinInfoCreator implements Parcelable.Creator<UserCoinInfo> {
    @Override
    public final UserCoinInfo createFromParcel(Parcel parcel) {
        return new UserCoinInfo(parcel, this);
    }

    @Override
    public final UserCoinInfo[] newArray(int size) {
        return new UserCoinInfo[size];
    }
}
