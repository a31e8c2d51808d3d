/*
 * Turns board JSON into a ForumInfo with id, name, logo, group title and game id, and parcels
 * those five fields. parse and the Parcel constructor are the two ways an instance gets filled.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ForumInfoCreator;

/**
 * 板块信息
 */
public class ForumInfo implements Parcelable{
    // Integer ；板块 ID
    public int fid;

    // String ；板块标题
    public String name;

    // String ；板块 Logo
    public String logoUrl;

    // String ；板块所在分组
    public String groupTitle;

    // Integer ；板块 gameId
    public int gameId;

    /**
     * Public entry point that forwards to the private Parcel reader. The creator argument is not
     * used.
     */
    public ForumInfo(Parcel in, ForumInfoCreator creator) {
        this(in);
    }

    /**
     * Returns null for a null object. Missing keys leave 0 or an empty string.
     */
    public static ForumInfo parse(JSONObject object){
        ForumInfo forumInfo = null;
        if(object != null){
            forumInfo = new ForumInfo();
            forumInfo.fid = object.optInt("fid");
            forumInfo.name = object.optString("name");
            forumInfo.logoUrl = object.optString("logoUrl");
            forumInfo.groupTitle = object.optString("groupTitle");
            forumInfo.gameId = object.optInt("gameId");
        }
        return forumInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fid);
        dest.writeString(this.name);
        dest.writeString(this.logoUrl);
        dest.writeString(this.groupTitle);
        dest.writeInt(this.gameId);
    }

    public ForumInfo() {
    }

    /**
     * Reads fid, name, logoUrl, groupTitle and gameId in the same order writeToParcel writes them.
     * Any change has to be made on both sides.
     */
    private ForumInfo(Parcel in) {
        this.fid = in.readInt();
        this.name = in.readString();
        this.logoUrl = in.readString();
        this.groupTitle = in.readString();
        this.gameId = in.readInt();
    }

    public static final Parcelable.Creator<ForumInfo> CREATOR = new ForumInfoCreator();
}
