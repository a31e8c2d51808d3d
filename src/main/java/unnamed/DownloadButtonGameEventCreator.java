/*
 * Raw Parcelable creator for GameEvent: each object is read through GameEvent's parcel
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;

/**
 * Recreates GameEvent objects from a Parcel and supplies typed arrays for Parcelable
 * unmarshalling.
 */
public final class DownloadButtonGameEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameEvent(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array's runtime type is GameEvent[], though the signature says Object[].
        return new GameEvent[i];
    }
}
