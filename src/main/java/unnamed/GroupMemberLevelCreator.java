/*
 * Rebuilds GroupMemberLevel objects from a Parcel through its single-argument constructor and
 * allocates typed GroupMemberLevel arrays for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;

/**
 * GroupMemberLevel构造器
 * 
 */

public final class GroupMemberLevelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GroupMemberLevel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupMemberLevel[size];
    }
}
