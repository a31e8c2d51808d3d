/*
 * Android's parcel machinery calls createFromParcel to rebuild a UserTaskInfo, passing the parcel
 * and this creator to its constructor. newArray returns typed arrays whose slots are all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserTaskInfo;

/**
 * Parcelable factory for UserTaskInfo; goes through the constructor that reaches its private parcel one.
 */
public final class UserTaskInfoCreator implements Parcelable.Creator<UserTaskInfo> {
    @Override
    public final UserTaskInfo createFromParcel(Parcel parcel) {
        return new UserTaskInfo(parcel, this);
    }

    @Override
    public final UserTaskInfo[] newArray(int size) {
        return new UserTaskInfo[size];
    }
}
