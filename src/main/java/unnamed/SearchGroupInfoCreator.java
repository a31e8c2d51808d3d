/*
 * Rebuilds SearchGroupInfo objects from a Parcel for Android's Parcelable machinery, passing null
 * as the second constructor argument, and allocates typed SearchGroupInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

/**
 * SearchGroupInfo构造器
 * 
 */

public final class SearchGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SearchGroupInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SearchGroupInfo[size];
    }
}
