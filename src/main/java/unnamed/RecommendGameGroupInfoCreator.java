/*
 * Rebuilds RecommendGameGroupInfo objects from a Parcel for Android's Parcelable machinery,
 * passing null as the second constructor argument, and allocates typed RecommendGameGroupInfo
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

/**
 * RecommendGameGroupInfo 构造器
 * 
 */

public final class RecommendGameGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new RecommendGameGroupInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecommendGameGroupInfo[size];
    }
}
