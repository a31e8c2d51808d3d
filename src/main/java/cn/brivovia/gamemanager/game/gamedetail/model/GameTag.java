/*
 * Holds one game label (id, name and stat id) parsed from JSON and carried through parcels, and
 * parses lists of them from a JSON array. Parcel write and read use the same order, an int
 * followed by two strings, so both sides must change together.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameTagCreator;

/**
 * 游戏标签
 */
public class GameTag implements Parcelable {

    public static final Creator<GameTag> CREATOR = new GameTagCreator();
    public int tagId;
    public String tagName;
    public String statId;

    public GameTag() {

    }

    public GameTag(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
        statId = in.readString();
    }

    /**
     * Missing keys give 0 for tagId and empty strings for the two text fields.
     */
    public static GameTag parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        GameTag gameTag = new GameTag();
        gameTag.tagId = jsonObject.optInt("tagId");
        gameTag.tagName = jsonObject.optString("tagName");
        gameTag.statId = jsonObject.optString("statId");
        return gameTag;
    }

    public static ArrayList<GameTag> parse(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<GameTag> list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element makes parse return null, and that null is added as it is, so
            // the list can contain nulls.
            list.add(parse(jsonArray.optJSONObject(i)));
        }
        // An empty array returns null instead of an empty list.
        if (list.size() > 0) {
            return list;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeString(statId);
    }
}
