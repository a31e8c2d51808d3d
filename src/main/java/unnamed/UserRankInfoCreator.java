/*
 * Rebuilds each UserRankInfo by handing the parcel straight to its constructor, which reads fields
 * in the order they were written. newArray gives typed arrays with null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.UserRankInfo;

/**
 * Parcelable creator that rebuilds UserRankInfo from a parcel and sizes typed arrays.
 */
public final class UserRankInfoCreator implements Parcelable.Creator<UserRankInfo> {

    @Override
    public final UserRankInfo createFromParcel(Parcel parcel) {
        return new UserRankInfo(parcel);
    }

    @Override
    public final UserRankInfo[] newArray(int size) {
        return new UserRankInfo[size];
    }
}
