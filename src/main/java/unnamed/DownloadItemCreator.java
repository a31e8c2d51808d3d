/*
 * Parcelable creator that rebuilds DownLoadItemDataWrapper objects from a Parcel and allocates
 * typed arrays of them for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class DownloadItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DownLoadItemDataWrapper(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DownLoadItemDataWrapper[size];
    }
}
