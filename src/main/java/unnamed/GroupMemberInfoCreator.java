/*
 * Rebuilds GroupMemberInfo objects from a Parcel for Android's Parcelable machinery, passing null
 * as the second constructor argument, and allocates typed GroupMemberInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

/**
 * GroupMemberInfo 构造器
 * 
 */

public final class GroupMemberInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GroupMemberInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupMemberInfo[size];
    }
}
