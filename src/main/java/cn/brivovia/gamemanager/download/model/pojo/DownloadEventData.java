/*
 * Bundles a DownloadRecord with a progress snapshot (downloaded bytes, total length and speed) so
 * the whole set can travel through an Android Parcel, with the record nested inside it.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadEventDataCreator;

public class DownloadEventData implements Parcelable {

	public static final Creator<DownloadEventData> CREATOR = new DownloadEventDataCreator();

	/**文件大小*/
	public long fileLength;
	/**已经下载字节数*/
	public long downloadedBytes;
	/**下载速度*/
	public int speed;
	/**待更新下载项*/
	public DownloadRecord downloadRecord;

	public DownloadEventData() {
		super();
	}

	public DownloadEventData(DownloadRecord downloadRecord, long downloadedBytes, long fileLength, int speed) {
		super();
		this.downloadRecord = downloadRecord;
		this.downloadedBytes = downloadedBytes;
		this.fileLength = fileLength;
		this.speed = speed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The record goes first, then downloadedBytes, fileLength and speed; whatever
		// DownloadEventDataCreator reads must follow this exact order and these types, since a
		// Parcel keeps no field names.
		dest.writeParcelable(downloadRecord, flags);
		dest.writeLong(downloadedBytes);
		dest.writeLong(fileLength);
		dest.writeInt(speed);
	}

}
