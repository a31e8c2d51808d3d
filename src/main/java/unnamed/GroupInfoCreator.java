/*
 * Rebuilds GroupInfo objects from a Parcel through its single-argument constructor and allocates
 * typed GroupInfo arrays for Parcelable use.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

/**
 * GroupInfo 构造器
 * 
 */

public final class GroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GroupInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupInfo[size];
    }
}
