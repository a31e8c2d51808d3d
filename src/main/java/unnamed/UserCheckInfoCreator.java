/*
 * Rebuilds a UserCheckInfo from a Parcel by passing the parcel and this creator to its
 * two-argument constructor, and makes typed arrays of the requested size for array reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCheckInfo;

/**
 * Parcelable factory for UserCheckInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserCheckInfoCreator implements Parcelable.Creator<UserCheckInfo> {
    @Override
    public final UserCheckInfo createFromParcel(Parcel parcel) {
        return new UserCheckInfo(parcel, this);
    }

    @Override
    public final UserCheckInfo[] newArray(int size) {
        return new UserCheckInfo[size];
    }
}
