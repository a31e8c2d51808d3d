/*
 * Parcelable creator that rebuilds a SnsHomeMenuListInfo through its parcel constructor and
 * allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.topiclist.pojo.SnsHomeMenuListInfo;

public final class SnsHomeMenuListInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return new SnsHomeMenuListInfo(parcel);
    }

    public Object[] newArray(int size) {
        return new SnsHomeMenuListInfo[size];
    }
}
