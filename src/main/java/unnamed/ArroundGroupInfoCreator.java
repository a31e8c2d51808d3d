/*
 * Rebuilds ArroundGroupInfo objects from a Parcel for Android's Parcelable machinery, passing null
 * as the second constructor argument, and allocates typed ArroundGroupInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.ArroundGroupInfo;

/**
 * ArroundGroupInfo 构造器
 * 
 */

public final class ArroundGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ArroundGroupInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArroundGroupInfo[size];
    }
}
