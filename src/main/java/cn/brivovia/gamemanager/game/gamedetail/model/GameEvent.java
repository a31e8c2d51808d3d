/*
 * Models one game event parsed from JSON, tagged by the caller as current or old. The array parser
 * maps each element through the object parser and skips entries that are not objects, and
 * GameEventInfo collects the results. title, beginTime, type and typeId round-trip through a
 * Parcel in that order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameEventCreator;

/**
 *  游戏活动 活动对象
 * 
 */
public class GameEvent implements Parcelable {
    public String title;// 活动标题
    public String beginTime;// 活动开始时间
    public String type;// 活动类型
    public int typeId;
    /**
     * Set only by parse, from its argument.
     */
    public boolean isOld;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.beginTime);
        dest.writeString(this.type);
        dest.writeInt(this.typeId);
    }

    public GameEvent() {
    }

    public GameEvent(Parcel in) {
        this.title = in.readString();
        this.beginTime = in.readString();
        this.type = in.readString();
        this.typeId = in.readInt();
    }

    public static final Creator<GameEvent> CREATOR = new GameEventCreator();
    
    /**
     * Returns null only for a null object. Missing keys become empty strings, and typeId becomes
     * 0.
     */
    public static GameEvent parse(JSONObject jsonObject, boolean isOld){
    	GameEvent gameEvent=null;
        if (jsonObject != null) {
        	gameEvent = new GameEvent();
        	gameEvent.title=jsonObject.optString("title");
        	gameEvent.beginTime=jsonObject.optString("beginTime");
        	gameEvent.type=jsonObject.optString("type");
        	gameEvent.typeId=jsonObject.optInt("typeId");
        	gameEvent.isOld = isOld;
        }
        return gameEvent;
    }
    
    /**
     * Returns null when the array is null or empty, or when it yields no objects, so callers get
     * either null or a non-empty list. For example, [1, {"title":"a"}] yields one event, because
     * optJSONObject returns null for the number.
     */
    public static ArrayList<GameEvent> parse(JSONArray jsonArray, boolean isOld){
        ArrayList<GameEvent> gameEvents=null;
        if(jsonArray!=null&&jsonArray.length()!=0){
            gameEvents = new ArrayList<GameEvent>();
            for(int i=0;i<jsonArray.length();i++){
                GameEvent temp = parse(jsonArray.optJSONObject(i), isOld);
                if(temp!=null){
                 gameEvents.add(temp);
                }
            }
            if(gameEvents.size()<=0){
                gameEvents = null;
            }
        }
        return gameEvents;
    }

}
