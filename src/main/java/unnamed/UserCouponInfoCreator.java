/*
 * Rebuilds a UserCouponInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads. The
 * framework calls createFromParcel when unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCouponInfo;

/**
 * Parcelable factory for UserCouponInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserCouponInfoCreator implements Parcelable.Creator<UserCouponInfo> {
    @Override
    public final UserCouponInfo createFromParcel(Parcel parcel) {
        return new UserCouponInfo(parcel, this);
    }

    @Override
    public final UserCouponInfo[] newArray(int size) {
        return new UserCouponInfo[size];
    }
}
