/*
 * Time groups a game's timestamps as strings. parse reads them from JSON, writeToParcel and the
 * private constructor send them through a Parcel, and toJSONObject turns them back into JSON. The
 * values stay as the received text and are never parsed into dates here.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TimeCreator;
import unnamed.Logger;

/**
 * 与时间相关信息
 */
public class Time implements Parcelable {
    /**
     * 包上传时间
     */
    public String pkgUploadTime;
    /**
     * 最后修改时间
     */
    public String modifyTime;
    /**
     * 游戏创建时间
     */
    public String createTime;
    /**
     * 游戏发布时间,即游戏在有应游戏列表里出现的第一天
     */
    public String publishTime;

    /**
     * optString gives an empty string for any missing key, so fields filled by parse are not null.
     */
    public static Time parse(JSONObject jo) {
        Time time = new Time();
        time.pkgUploadTime = jo.optString("pkgUploadTime");
        time.modifyTime = jo.optString("modifyTime");
        time.createTime = jo.optString("createTime");
        time.publishTime = jo.optString("publishTime");
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pkgUploadTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.createTime);
        dest.writeString(this.publishTime);
    }

    public Time() {
    }

    public Time(Parcel in, TimeCreator creator) {
        this(in);
    }

    /**
     * Reads the four strings in writeToParcel's order; fields that were null when written come
     * back null.
     */
    private Time(Parcel in) {
        this.pkgUploadTime = in.readString();
        this.modifyTime = in.readString();
        this.createTime = in.readString();
        this.publishTime = in.readString();
    }

    public static final Parcelable.Creator<Time> CREATOR = new TimeCreator();

    /**
     * JSONObject.put with a null value removes the key instead of storing null. A Time with null
     * fields, such as a default instance after a parcel round trip, therefore yields an object
     * without those keys.
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("pkgUploadTime", pkgUploadTime);
            jo.put("modifyTime", modifyTime);
            jo.put("createTime", createTime);
            jo.put("publishTime", publishTime);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
