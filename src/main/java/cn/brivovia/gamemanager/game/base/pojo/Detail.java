/*
 * Holds a game's four longer text parts and converts them between JSON, an Android Parcel and JSON
 * again. Game reads description from this object.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DetailCreator;
import unnamed.Logger;

/**
 * <p>Description: 被游戏的内容详细内容 &lt;Detail&gt;<br>
 * </p>
 * <p/>
 * <pre>
 * String supportInfo	：游戏特色
 * String lang	：评级
 * String description	：游戏攻略
 * String readme	：升级信息
 * </pre>
 */
public class Detail implements Parcelable {

    public String supportInfo;
    public String lang;
    public String description;
    public String readme;

    /**
     * 从json中获取对应实例
     */
    public static Detail parse(JSONObject jo) {
        Detail detail = new Detail();
        // Each missing key becomes an empty string, so every field is non-null after parse.
        detail.supportInfo = jo.optString("supportInfo");
        detail.lang = jo.optString("lang");
        detail.description = jo.optString("description");
        detail.readme = jo.optString("readme");

        return detail;
    }

    public Detail() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them, so the two lists must be
     * changed together.
     */
    private Detail(Parcel in) {
        supportInfo = in.readString();
        lang = in.readString();
        description = in.readString();
        readme = in.readString();
    }

    /** 供CREATOR调用 */
    public Detail(Parcel in, DetailCreator creator) {
        this(in);
    }

    public static final Creator<Detail> CREATOR = new DetailCreator();

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(supportInfo);
        parcel.writeString(lang);
        parcel.writeString(description);
        parcel.writeString(readme);
    }

    /**
     * @return the JSON object representation of this instance.
     * @see #parse(org.json.JSONObject)
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            // A null field makes put remove its key, so the output can have fewer than four keys,
            // and parse turns each missing one into an empty string.
            jo.put("supportInfo", this.supportInfo);
            jo.put("lang", this.lang);
            jo.put("description", this.description);
            jo.put("readme", this.readme);
        } catch (JSONException e) {
            Logger.log(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
