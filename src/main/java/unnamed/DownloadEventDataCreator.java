/*
 * Rebuilds a DownloadEventData from a Parcel by reading the nested DownloadRecord, then downloaded
 * bytes, file length and speed, and builds DownloadEventData arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

public final class DownloadEventDataCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
        DownloadEventData data = new DownloadEventData();
        // Reads must follow the exact order and types used when the object was written, or every
        // later field is misread.
        data.downloadRecord = (DownloadRecord) in.readParcelable(DownloadEventData.class.getClassLoader());
        data.downloadedBytes = in.readLong();
        data.fileLength = in.readLong();
        data.speed = in.readInt();
        return data;
    }

    public final Object[] newArray(int size) {
        return new DownloadEventData[size];
    }
}
