/*
 * Rebuilds RecommendGroupInfo objects from a Parcel for Android's Parcelable machinery, passing
 * null as the second constructor argument, and allocates typed RecommendGroupInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.RecommendGroupInfo;

/**
 * RecommendGroupInfo 构造器
 * 
 */

public final class RecommendGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new RecommendGroupInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecommendGroupInfo[size];
    }
}
