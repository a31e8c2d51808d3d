/*
 * Holds a name and a code as one parcelable string pair, written name first and then code;
 * LangInfoCreator rebuilds it through the Parcel constructor.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LangInfoCreator;

/**
 * One audio language of a video: its display name and code.
 */
public class LangInfo implements Parcelable {
    /**
     * Android finds this static CREATOR field by name when it unparcels a LangInfo.
     */
    public static final Parcelable.Creator<LangInfo> CREATOR = new LangInfoCreator();

    public String name;
    public String code;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; readString returns it as null.
        dest.writeString(name);
        dest.writeString(code);
    }

    public LangInfo() {
    }

    /**
     * Order must match writeToParcel.
     */
    public LangInfo(Parcel in) {
        name = in.readString();
        code = in.readString();
    }
}
