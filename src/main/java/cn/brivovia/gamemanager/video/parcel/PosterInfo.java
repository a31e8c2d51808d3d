/*
 * Holds one poster image's width, height and URL and flattens them to a Parcel. writeToParcel and
 * the Parcel constructor must keep the same width, height, url order.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PosterInfoCreator;

public class PosterInfo implements Parcelable {
    public static final Parcelable.Creator<PosterInfo> CREATOR = new PosterInfoCreator();

    public long width;
    public long height;
    public String url;
    @Override
    public int describeContents() {
       return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(width);
        dest.writeLong(height);
        dest.writeString(url);
    }

    /**
     * The empty constructor is used by ArticleVideoInfo, which then fills the public fields
     * directly.
     */
    public PosterInfo() {
    }

    public PosterInfo(Parcel in) {
        width = in.readLong();
        height = in.readLong();
        url = in.readString();
    }
}
