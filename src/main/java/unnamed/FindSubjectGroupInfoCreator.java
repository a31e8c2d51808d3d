/*
 * Raw Parcelable.Creator that rebuilds FindSubjectGroupInfo from a Parcel; callers cast the Object
 * it returns.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;

/**
 * FindSubjectGroupInfo 构造器
 */
public final class FindSubjectGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new FindSubjectGroupInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as FindSubjectGroupInfo, so callers can cast it to
        // FindSubjectGroupInfo[].
        return new FindSubjectGroupInfo[size];
    }
}
