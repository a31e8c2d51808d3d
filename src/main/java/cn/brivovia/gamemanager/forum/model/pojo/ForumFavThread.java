/*
 * Holds a result flag, a message and an isMark value read from a JSON reply, and carries them as a
 * Parcelable.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ForumFavThreadCreator;

public class ForumFavThread implements Parcelable {


    public boolean result;

    public String message;
    public int isMark;

    public ForumFavThread(Parcel in, ForumFavThreadCreator creator) {
        this(in);
    }

    /**
     * Unlike most parsers in this package, this one has no null check, so the object must be
     * non-null. A missing result key gives false and a missing isMark gives 0.
     */
    public static ForumFavThread parse(JSONObject object) {
        ForumFavThread fte = new ForumFavThread();
        fte.result = object.optBoolean("result");
        fte.message = object.optString("message");
        fte.isMark = object.optInt("isMark");
        return fte;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // result is stored as one byte, 1 for true and 0 for false. The Parcel constructor treats
        // any non-zero byte as true.
        dest.writeByte(result ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeInt(this.isMark);
    }

    public ForumFavThread() {
    }

    private ForumFavThread(Parcel in) {
        this.result = in.readByte() != 0;
        this.message = in.readString();
        this.isMark = in.readInt();
    }

    public static final Parcelable.Creator<ForumFavThread> CREATOR = new ForumFavThreadCreator();
}
