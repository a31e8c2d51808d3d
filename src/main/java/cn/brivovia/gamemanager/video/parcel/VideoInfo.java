/*
 * Holds one playable variant of a video: format, resolution label, duration, fragment list and
 * request headers. It parcels them in a fixed order that the Parcel constructor reads back. The
 * fragment and header arrays may be null, and createTypedArray returns them as null.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.VideoInfoCreator;

public class VideoInfo implements Parcelable {
    public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();

    public String format;
    public String resolution;
    public long duration;
    public Fragment[] fragments;
    public Header[] headers;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format);
        dest.writeString(resolution);
        dest.writeLong(duration);
        dest.writeTypedArray(fragments, 0);
        dest.writeTypedArray(headers, 0);
    }

    public VideoInfo() {
    }

    public VideoInfo(Parcel in) {
        format = in.readString();
        resolution = in.readString();
        duration = in.readLong();
        fragments = in.createTypedArray(Fragment.CREATOR);
        headers = in.createTypedArray(Header.CREATOR);
    }
}
