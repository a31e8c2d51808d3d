/*
 * Android's parcel machinery calls createFromParcel to rebuild each stored UserPrivilegeInfo,
 * which passes the parcel and this creator to its constructor. newArray makes typed arrays whose
 * slots start null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserPrivilegeInfo;

/**
 * Parcelable factory for UserPrivilegeInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserPrivilegeInfoCreator implements Parcelable.Creator<UserPrivilegeInfo> {
    @Override
    public final UserPrivilegeInfo createFromParcel(Parcel parcel) {
        return new UserPrivilegeInfo(parcel, this);
    }

    @Override
    public final UserPrivilegeInfo[] newArray(int size) {
        return new UserPrivilegeInfo[size];
    }
}
