/*
 * Parcelable creator that rebuilds a PosterInfo through its Parcel constructor and allocates
 * PosterInfo arrays of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.PosterInfo;

public final class PosterInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PosterInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PosterInfo[size];
    }
}
