/*
 * Holds an event's name, start time, publish time and type as four strings and converts them
 * between JSON, an Android Parcel and JSON again. Game reads the type in getEventType when the ad
 * has no ad word.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PojoEventCreator;
import unnamed.Logger;

/**
 * <p>Description: 事件对象 &lt;Event&gt;<br>
 * </p>
 * <p/>
 * <pre>
 * name	：事件名称
 * startTime : 开始时间
 * publishTime : 发布时间
 * type	:类型
 * </pre>
 */
public class Event implements Parcelable {

    public String name;
    public String startTime;
    public String publishTime;
    public String type;

    /**
     * 从json中获取对应实例
     */
    public static Event parse(JSONObject jo) {
        Event e = new Event();
        // The times stay as the raw strings from the JSON and are not parsed into dates. A missing
        // key becomes an empty string.
        e.name = jo.optString("name");
        e.startTime = jo.optString("startTime");
        e.publishTime = jo.optString("publishTime");
        e.type = jo.optString("type");

        return e;
    }

    public Event() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: name, startTime, publishTime,
     * type.
     */
    private Event(Parcel in) {
        name = in.readString();
        startTime = in.readString();
        publishTime = in.readString();
        type = in.readString();
    }

    /** 供CREATOR调用 */
    public Event(Parcel in, PojoEventCreator creator) {
        this(in);
    }

    public static final Creator<Event> CREATOR = new PojoEventCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(startTime);
        parcel.writeString(publishTime);
        parcel.writeString(type);
    }

    /**
     * @return the JSON object representation of this instance.
     * @see #parse(org.json.JSONObject)
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            // put drops a null field, so that key is absent from the result.
            jo.put("name", this.name);
            jo.put("startTime", this.startTime);
            jo.put("publishTime", this.publishTime);
            jo.put("type", this.type);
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
