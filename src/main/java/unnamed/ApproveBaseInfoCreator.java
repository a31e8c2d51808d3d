/*
 * Rebuilds ApproveBaseInfo objects from a Parcel and creates typed arrays of them for Parcelable
 * transport.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.ApproveBaseInfo;

public final class ApproveBaseInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The Parcel constructor does all the reading, so its field order must match how the
        // object was written.
        return new ApproveBaseInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApproveBaseInfo[size];
    }
}
