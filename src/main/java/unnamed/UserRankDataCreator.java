/*
 * Rebuilds each UserRankData by handing the parcel straight to its constructor, which reads fields
 * in the order they were written. newArray gives typed arrays with null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.UserRankData;

/**
 * Parcelable creator that rebuilds UserRankData from a parcel and sizes typed arrays.
 */
public final class UserRankDataCreator implements Parcelable.Creator<UserRankData> {

    @Override
    public final UserRankData createFromParcel(Parcel parcel) {
        return new UserRankData(parcel);
    }

    @Override
    public final UserRankData[] newArray(int size) {
        return new UserRankData[size];
    }
}
