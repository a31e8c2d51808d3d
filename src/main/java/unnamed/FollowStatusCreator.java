/*
 * Parcelable creator that rebuilds BatchAddFollowUserTask.FollowStatus entries from a Parcel.
 * BatchFollowRequestListener reads such entries from its bundle.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;

public final class FollowStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new BatchAddFollowUserTask.FollowStatus(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BatchAddFollowUserTask.FollowStatus[size];
    }
}
