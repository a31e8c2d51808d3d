/*
 * Android's parcel machinery calls createFromParcel to rebuild each stored UserMemberInfo, which
 * hands the parcel and this creator to UserMemberInfo's constructor, and calls newArray to size
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;

/**
 * Parcelable factory for UserMemberInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserMemberInfoCreator implements Parcelable.Creator<UserMemberInfo> {
    @Override
    public final UserMemberInfo createFromParcel(Parcel parcel) {
        return new UserMemberInfo(parcel, this);
    }

    @Override
    public final UserMemberInfo[] newArray(int size) {
        // Every slot starts as null; the caller fills it.
        return new UserMemberInfo[size];
    }
}
