/*
 * Holds a skin package's download address, checksum and validity window as plain strings, with
 * bean accessors and a Parcel form. The Parcel constructor reads the four strings in the order
 * writeToParcel writes them, and SkinInfoCreator rebuilds instances through it.
 */
package cn.brivovia.gamemanager.skin.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SkinInfoCreator;

/**
 * A skin offered by /api/layout.theme.get: the apk to download, its md5, and the time window
 * ("yyyy-MM-dd HH:mm:ss", either end may be empty) in which it applies. Read by fastjson through
 * the getters and setters, and kept XOR-encoded as JSON in prefs_skin_info.
 */
public class SkinInfo implements Parcelable {

    /**
     * Declared with the raw Parcelable.Creator type, so callers get no compile-time element type
     * from it.
     */
    public static final Parcelable.Creator CREATOR = new SkinInfoCreator();

    private String downloadUrl;
    private String md5;
    private String startTime;
    private String endTime;

    public SkinInfo() {
    }

    /**
     * Reads are positional, so any reordering here must be matched in writeToParcel.
     */
    public SkinInfo(Parcel parcel) {
        downloadUrl = parcel.readString();
        md5 = parcel.readString();
        startTime = parcel.readString();
        endTime = parcel.readString();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null string is written as null and read back as null by readString.
        parcel.writeString(downloadUrl);
        parcel.writeString(md5);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
    }
}
