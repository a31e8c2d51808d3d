/*
 * Parcelable creator that passes the whole Parcel to DownloadRecord's own Parcel constructor and
 * builds DownloadRecord arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

public final class DownloadRecordCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
        return new DownloadRecord(in);
    }

    public final Object[] newArray(int size) {
        return new DownloadRecord[size];
    }
}
