/*
 * Parcelable creator that rebuilds ThreadInfo objects through ThreadInfo's one-argument parcel
 * constructor and makes ThreadInfo arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;

public final class ThreadInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ThreadInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ThreadInfo[size];
    }
}
