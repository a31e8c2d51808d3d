/*
 * Holds four URL strings (mySpace, avatar, thread and forum), read from JSON by parse or moved
 * through a Parcel in that same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.UrlListCreator;

@SuppressWarnings("all") public class UrlList implements Parcelable {
    public String mySpace;
    public String avatar;
    public String thread;
    public String forum;

    /**
     * Entry point for the creator; the creator argument is unused and reading is delegated to the
     * private Parcel constructor.
     */
    public UrlList(Parcel in, UrlListCreator creator) {
        this(in);
    }

    public UrlList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mySpace);
        dest.writeString(avatar);
        dest.writeString(thread);
        dest.writeString(forum);
    }

    public static final Parcelable.Creator<UrlList> CREATOR = new UrlListCreator();

    private UrlList(Parcel in) {
        mySpace = in.readString();
        avatar = in.readString();
        thread = in.readString();
        forum = in.readString();
    }

    /**
     * Returns null when json is null, unlike ThemeGuild.parse, so callers must check for null.
     * When json is present, each missing key gets optString's default rather than null.
     */
    public static UrlList parse(JSONObject json) {
        UrlList urlList = null;
        if (json != null) {
            urlList = new UrlList();
            urlList.mySpace = json.optString("mySpace");
            urlList.avatar = json.optString("avatar");
            urlList.thread = json.optString("thread");
            urlList.forum = json.optString("forum");
        }
        return urlList;
    }

}
