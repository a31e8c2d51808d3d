/*
 * Holds a duration and a URL as one parcelable pair, written as a long and then a string;
 * FragmentCreator rebuilds it through the Parcel constructor.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FragmentCreator;

/**
 * One piece of a video stream: its duration and address; a stream plays its fragments in order.
 */
public class Fragment implements Parcelable {
    /**
     * Android looks up this static field by name to unparcel instances.
     */
    public static final Parcelable.Creator<Fragment> CREATOR = new FragmentCreator();

    public long duration;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeString(url);
    }

    public Fragment() {
    }

    /**
     * Order must match writeToParcel.
     */
    public Fragment(Parcel in) {
        duration = in.readLong();
        url = in.readString();
    }
}
