/*
 * Carries one count, taken from the msgCount key of a JSON object, and parcels it as a single int.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ForumMsgCountCreator;

public class ForumMsgCount implements Parcelable {
    public int count; //关注的帖子更新数

    public ForumMsgCount(Parcel in, ForumMsgCountCreator creator) {
        this(in);
    }

    /**
     * Requires a non-null object. The JSON key is msgCount while the field is count, and a missing
     * key gives 0.
     */
    public static ForumMsgCount parse(JSONObject object){
        ForumMsgCount forumMsgCount = new ForumMsgCount();
        forumMsgCount.count = object.optInt("msgCount");
        return forumMsgCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
    }

    public ForumMsgCount() {
    }

    private ForumMsgCount(Parcel in) {
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<ForumMsgCount> CREATOR = new ForumMsgCountCreator();
}
