/*
 * Parcelable creator that rebuilds GroupLevelMap objects from a Parcel through the
 * GroupLevelMap(Parcel, null) constructor and makes typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.chat.pojo.GroupLevelMap;

public final class GroupLevelMapCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GroupLevelMap(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GroupLevelMap[i];
    }
}
