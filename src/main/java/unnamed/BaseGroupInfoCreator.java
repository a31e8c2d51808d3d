/*
 * Rebuilds BaseGroupInfo objects from a Parcel through its single-argument constructor and
 * allocates typed BaseGroupInfo arrays for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

/**
 * BaseGroupInfo 构造器
 * 
 */

public final class BaseGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new BaseGroupInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseGroupInfo[size];
    }
}
