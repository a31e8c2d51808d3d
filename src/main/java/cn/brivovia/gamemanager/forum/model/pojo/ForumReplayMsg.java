/*
 * Holds a reply or update notice with a title, summary, target location and type. An instance is
 * built from values or from a JSON object, and it is carried as a Parcelable.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ForumReplayMsgCreator;

public class ForumReplayMsg implements Parcelable {
    /** String ；回复内容 */
    public String title;
    public String summary;
    /** String ；url地址 */
    public String targetLocation;
    /** Integer ； 消息类型，0：用户帖子有人回复。1：关注的帖子有更新。*/
    public int type;

    /**
     * Public entry point that forwards to the private Parcel reader. The creator argument is
     * unused.
     */
    public ForumReplayMsg(Parcel in, ForumReplayMsgCreator creator) {
        this(in);
    }

    public ForumReplayMsg() {
    }

    /**
     * Builds a notice directly from values without any JSON. Arguments are stored as given,
     * including null.
     */
    public ForumReplayMsg(String title, String summary, String targetLocation, int type) {
        this.title = title;
        this.summary = summary;
        this.targetLocation = targetLocation;
        this.type = type;
    }

    /**
     * Requires a non-null object. Missing keys give empty strings and a type of 0.
     */
    public static ForumReplayMsg parse(JSONObject object){
        ForumReplayMsg forumReplayMsg = new ForumReplayMsg();
        forumReplayMsg.title = object.optString("title");
        forumReplayMsg.summary = object.optString("summary");
        forumReplayMsg.targetLocation = object.optString("targetLocation");
        forumReplayMsg.type = object.optInt("type");
        return forumReplayMsg;
    }

    /**
     * Reads three strings and then one int, mirroring writeToParcel.
     */
    private ForumReplayMsg(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.targetLocation = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ForumReplayMsg> CREATOR = new ForumReplayMsgCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.targetLocation);
        dest.writeInt(this.type);
    }
}
