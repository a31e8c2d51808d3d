/*
 * Maps a forum board JSON object to a Forum and carries it as a Parcelable. parse accepts two keys
 * for the board name and fills the other fields with opt defaults. writeToParcel and the private
 * Parcel constructor share one nine-field order, and CREATOR relies on it.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.ForumCreator;

public class Forum implements Parcelable {
    /** Integer ；版块 ID */
    public int fid;

    /** String ；版块名称 */
    public String forumName;

    /** Integer ；父版块 ID */
    public int fup;

    /** Integer ；游戏 ID */
    public int gameId;

    /** Integer ；帖子数 */
    public int threads;

    /** Integer ；回帖数 */
    public int posts;

    /** String ；子版条/游戏区/版块 icon; */
    public String icon;
    /** String ；子版条/游戏区/版块 跳转链接; */
    public String url;

    /** Integer ；是否关注 */
    public int starUcid;

    /**
     * Public entry point that forwards to the private Parcel reader. The creator argument is
     * unused.
     */
    public Forum(Parcel in, ForumCreator creator) {
        this(in);
    }

    /**
     * Returns null for a null object. Otherwise, missing keys give 0 or an empty string.
     */
    public static Forum parse(JSONObject object){
        Forum forum = null;
        if(object != null){
            forum = new Forum();
            forum.fid = object.optInt("fid");
            forum.forumName = object.optString("name");
            // Falls back to the forumName key only when name is missing or empty. For example,
            // {"forumName":"A"} gives "A", while {"name":"B","forumName":"A"} gives "B".
            if(TextUtils.isEmpty(forum.forumName)) {
                forum.forumName = object.optString("forumName");
            }
            forum.fup = object.optInt("fup");
            forum.gameId = object.optInt("gameId");
            forum.threads = object.optInt("threads");
            forum.posts = object.optInt("posts");
            forum.icon = object.optString("icon");
            // url is read from the "forum" key, not from a "url" key.
            forum.url = object.optString("forum");
            forum.starUcid = object.optInt("starUcid");
        }
        return forum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fid);
        dest.writeString(this.forumName);
        dest.writeInt(this.fup);
        dest.writeInt(this.gameId);
        dest.writeInt(this.threads);
        dest.writeInt(this.posts);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeInt(this.starUcid);
    }

    public Forum() {
    }

    /**
     * Must mirror writeToParcel field for field, including the position of the three strings among
     * the ints.
     */
    private Forum(Parcel in) {
        this.fid = in.readInt();
        this.forumName = in.readString();
        this.fup = in.readInt();
        this.gameId = in.readInt();
        this.threads = in.readInt();
        this.posts = in.readInt();
        this.icon = in.readString();
        this.url = in.readString();
        this.starUcid = in.readInt();
    }


    public static final Parcelable.Creator<Forum> CREATOR = new ForumCreator();
}
