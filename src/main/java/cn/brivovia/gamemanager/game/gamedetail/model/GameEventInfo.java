/*
 * Gathers game events from one or more responses into a single list capped at ten, for the events
 * section. Each call to putGameEventByJsonObject unwraps data.list, parses it with the given old
 * flag and appends the result through putGameEvent. The order of those calls therefore decides
 * which events survive the cap.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameEventInfoCreator;

public class GameEventInfo implements Parcelable {
    /**
     * Never null after construction, and hasGameEvent relies on that.
     */
    public List<GameEvent> gameEvents = new ArrayList<GameEvent>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gameEvents);
    }

    public GameEventInfo() {
    }

    public GameEventInfo(Parcel in) {
        this.gameEvents = in.createTypedArrayList(GameEvent.CREATOR);
    }

    public static final Creator<GameEventInfo> CREATOR = new GameEventInfoCreator();

   
    /**
     * Adds nothing when the object is null, the data object is missing, or the data object has no
     * list, since that list parses to null.
     */
    public void putGameEventByJsonObject(JSONObject eventsObject, boolean isOld) {
        // 游戏动态
    	if (eventsObject != null && eventsObject.optJSONObject("data") != null) {
        	JSONArray eventArray = eventsObject.optJSONObject("data").optJSONArray("list");
        	ArrayList<GameEvent> events = GameEvent.parse(eventArray, isOld);
        	this.putGameEvent(events);
        }
    }
    
    public void putGameEvent(List<GameEvent> gameEvents){
        if(gameEvents!=null){
            this.gameEvents.addAll(gameEvents);
            // For example, 7 stored events plus 6 new ones gives 13, and only the first 10 are
            // kept, which drops the last three that were added.
            if(this.gameEvents.size()>10){
                this.gameEvents=this.gameEvents.subList(0, 10);
            }
        }
    }
    
    public boolean hasGameEvent() {
        return this.gameEvents.size() > 0;
    }
}
