/*
 * Holds one topic entry as a set of public fields. An entry is built in one of two ways: parse
 * fills it from a JSON object, or the private constructor fills it from a Parcel, which the
 * CREATOR reaches through the public two-argument constructor. writeToParcel and the private
 * constructor form a pair. They write and read the sixteen fields in one shared order, with the
 * same type at each position. That order differs from the declaration order, so adding or moving a
 * field means editing both methods together.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.TopicCreator;

public class Topic implements Parcelable {

    public String content;
    public String imgUrl;
    public String publicTime;
    public String summary;
    public int id;
    public String createTime;
    public String title;
    public int gameId;
    public String gameName;
    public String modifyTime;
    public String dtPath;
    public String url;
    public int cateId;
    public String catename;
    public String tag;
    public String logourl;

    /** Lets the creator reach the private parcel constructor. */
    public Topic(Parcel in, TopicCreator creator) {
        this(in);
    }

    /**
     * Returns null for a null object. Otherwise every field is read with an opt getter, so a
     * missing key never throws: string fields become the empty string and int fields become 0. An
     * id, gameId or cateId of 0 can therefore mean the key was absent.
     */
    public static Topic parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        Topic topic = new Topic();
        topic.content = jsonObject.optString("content");
        topic.imgUrl = jsonObject.optString("imgUrl");
        topic.publicTime = jsonObject.optString("publicTime");
        topic.summary = jsonObject.optString("summary");
        topic.id = jsonObject.optInt("id");
        topic.createTime = jsonObject.optString("createTime");
        topic.title = jsonObject.optString("title");
        topic.gameId = jsonObject.optInt("gameId");
        topic.modifyTime = jsonObject.optString("modifyTime");
        topic.dtPath = jsonObject.optString("dtPath");
        topic.url = jsonObject.optString("url");
        topic.cateId = jsonObject.optInt("cateId");
        topic.catename = jsonObject.optString("catename");
        topic.tag = jsonObject.optString("tag");
        topic.gameName = jsonObject.optString("gameName");
        topic.logourl = jsonObject.optString("logourl");

        return topic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format the private constructor reads back. Strings and ints
        // are interleaved, so swapping two neighbours of different type would shift every later
        // read.
        dest.writeString(this.content);
        dest.writeString(this.imgUrl);
        dest.writeString(this.publicTime);
        dest.writeString(this.summary);
        dest.writeInt(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.title);
        dest.writeInt(this.gameId);
        dest.writeString(this.modifyTime);
        dest.writeString(this.dtPath);
        dest.writeString(this.url);
        dest.writeInt(this.cateId);
        dest.writeString(this.catename);
        dest.writeString(this.tag);
        dest.writeString(this.gameName);
        dest.writeString(this.logourl);
    }

    /**
     * Used by parse, which creates an empty instance and then assigns each field.
     */
    public Topic() {
    }

    private Topic(Parcel in) {
        this.content = in.readString();
        this.imgUrl = in.readString();
        this.publicTime = in.readString();
        this.summary = in.readString();
        this.id = in.readInt();
        this.createTime = in.readString();
        this.title = in.readString();
        this.gameId = in.readInt();
        this.modifyTime = in.readString();
        this.dtPath = in.readString();
        this.url = in.readString();
        this.cateId = in.readInt();
        this.catename = in.readString();
        this.tag = in.readString();
        this.gameName = in.readString();
        this.logourl = in.readString();
    }

    /**
     * Android looks up this public static field by name when it recreates a Topic from a Parcel.
     */
    public static final Parcelable.Creator<Topic> CREATOR = new TopicCreator();
}
