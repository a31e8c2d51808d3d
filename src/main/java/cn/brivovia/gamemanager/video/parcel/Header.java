/*
 * Holds a key and a value as one parcelable string pair, written key first and then value;
 * HeaderCreator rebuilds it through the Parcel constructor.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HeaderCreator;

/**
 * One request header (key and value) to send when fetching a video stream.
 */
public class Header implements Parcelable {
    /**
     * Android finds this static CREATOR field by name when it unparcels a Header.
     */
    public static final Parcelable.Creator<Header> CREATOR = new HeaderCreator();

    public String key;
    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; readString returns it as null.
        dest.writeString(key);
        dest.writeString(value);
    }

    public Header() {
    }

    /**
     * Order must match writeToParcel.
     */
    public Header(Parcel in) {
        key = in.readString();
        value = in.readString();
    }
}
