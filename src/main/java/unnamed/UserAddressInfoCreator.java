/*
 * Rebuilds a UserAddressInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserAddressInfo;

/**
 * Parcelable factory for UserAddressInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserAddressInfoCreator implements Parcelable.Creator<UserAddressInfo> {
    @Override
    public final UserAddressInfo createFromParcel(Parcel parcel) {
        return new UserAddressInfo(parcel, this);
    }

    @Override
    public final UserAddressInfo[] newArray(int size) {
        return new UserAddressInfo[size];
    }
}
