package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;

/**
 * Parcelable creator for ThreadInfo; its constructor reads the parcel.
 */
public final class ThreadInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        return new ThreadInfo(paramParcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ThreadInfo[size];
    }
}
