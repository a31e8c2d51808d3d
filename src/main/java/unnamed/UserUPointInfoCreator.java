/*
 * Android's parcel machinery calls createFromParcel to rebuild a UserUPointInfo, passing the
 * parcel and this creator to its constructor. newArray returns typed arrays whose slots are all
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserUPointInfo;

/**
 * Parcelable factory for UserUPointInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserUPointInfoCreator implements Parcelable.Creator<UserUPointInfo> {
    @Override
    public final UserUPointInfo createFromParcel(Parcel parcel) {
        return new UserUPointInfo(parcel, this);
    }

    @Override
    public final UserUPointInfo[] newArray(int size) {
        return new UserUPointInfo[size];
    }
}
