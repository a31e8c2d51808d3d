/*
 * Parcelable creator that rebuilds a VideoInfo through its Parcel constructor and allocates
 * VideoInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.VideoInfo;

public final class VideoInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new VideoInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoInfo[size];
    }
}
