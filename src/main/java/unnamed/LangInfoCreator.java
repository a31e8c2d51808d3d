/*
 * Parcelable creator that rebuilds a LangInfo through its Parcel constructor and allocates
 * LangInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.LangInfo;

public final class LangInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new LangInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LangInfo[size];
    }
}
