/*
 * Event carries an event's type, begin time text, dimBeginTime text and title. It is parsed from
 * JSON and passed through a Parcel, and it has no JSON output.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.EventCreator;

public class Event implements Parcelable{
    public String type;
    public String beginTime;
    public String dimBeginTime;
    public String title;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.beginTime);
        dest.writeString(this.dimBeginTime);
        dest.writeString(this.title);
    }

    public Event() {
    }

    public Event(Parcel in, EventCreator creator) {
        this(in);
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them.
     */
    private Event(Parcel in) {
        this.type = in.readString();
        this.beginTime = in.readString();
        this.dimBeginTime = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Event> CREATOR = new EventCreator();

    /**
     * Returns null for a null object. Otherwise any missing key becomes an empty string, so the
     * result's fields are never null.
     */
    public static Event parse(JSONObject jo) {
        if (jo == null)
            return null;
        Event event = new Event();
        event.type = jo.optString("type");
        event.beginTime = jo.optString("beginTime");
        event.dimBeginTime = jo.optString("dimBeginTime");
        event.title = jo.optString("title");
        return event;
    }
}
