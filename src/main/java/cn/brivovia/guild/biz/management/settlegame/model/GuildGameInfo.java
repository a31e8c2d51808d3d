/*
 * Builds game entries from JSON and makes them compare by game id. parse walks a JSON object whose
 * values are arrays of game objects. parseToList turns each array into a list, and parseToGame
 * turns each element into one entry. The lists are then joined into one result. One family of
 * overloads also takes a list of category ids and walks it in step with the object's keys; the
 * other walks the keys alone.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuildGameInfo extends CategoryListItem implements Parcelable {


    public GuildGameInfo() {
    }

    /**
     * Reads the same five fields, in the same order, that writeToParcel writes here and in
     * CategoryListItem.
     */
    public GuildGameInfo(Parcel in) {
        this.gameId = in.readLong();
        this.logoUrl = in.readString();
        this.name = in.readString();
        this.state = in.readInt();
        this.categoryTypeId = in.readString();
    }


    /**
     * Declared here so that a Parcel carrying this type is rebuilt as GuildGameInfo instead of
     * going through the parent's CREATOR.
     */
    public static final Creator<GuildGameInfo> CREATOR = new Creator<GuildGameInfo>() {
        public GuildGameInfo createFromParcel(Parcel source) {
            return new GuildGameInfo(source);
        }

        public GuildGameInfo[] newArray(int size) {
            return new GuildGameInfo[size];
        }
    };

    /**
     * Hashes the decimal text of gameId, so a gameId of 42 hashes like the string "42". Entries
     * with the same gameId hash the same whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        return String.valueOf(gameId).hashCode();
    }

    /**
     * Equality is decided by hash codes alone, so it follows gameId as hashed above and ignores
     * name, logo, state and category.
     */
    @Override
    public boolean equals(Object o) {
        return hashCode() == o.hashCode();
    }

    /**
     * Returns null for a null object, otherwise a list that may be empty. Keys and category ids
     * are consumed in step, and the loop ends when either runs out. With three keys and two
     * categories, only the first two keys' arrays are read. A key whose value is not an array, or
     * is an empty array, adds nothing.
     */
    public static ArrayList<GuildGameInfo> parse(JSONObject jsonObject, List<String> gameCategories) {
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        Iterator<String> categoryTypeIdIterator = gameCategories.iterator();
        ArrayList<GuildGameInfo> gameList = new ArrayList<GuildGameInfo>();
        while (iterator.hasNext() && categoryTypeIdIterator.hasNext()) {
            JSONArray ja = jsonObject.optJSONArray(iterator.next());
            ArrayList<GuildGameInfo> temp = parseToList(ja, categoryTypeIdIterator.next());
            if (temp != null) {
                gameList.addAll(temp);
            }
        }
        return gameList;
    }

    /**
     * Returns null rather than an empty list when the array is null or has no elements, which is
     * why callers check for null before addAll. parseToGame never returns null, so an element that
     * is not an object still yields an entry with default fields.
     */
    public static ArrayList<GuildGameInfo> parseToList(JSONArray jsonArray, String categoryTypeId) {
        int count = jsonArray == null ? 0 : jsonArray.length();
        if (count == 0) {
            return null;
        }
        ArrayList<GuildGameInfo> gameList = new ArrayList<GuildGameInfo>();
        for (int i = 0; i < count; i++) {
            JSONObject ja = jsonArray.optJSONObject(i);
            GuildGameInfo gameInfo = parseToGame(ja, categoryTypeId);
            if (gameInfo != null) {
                gameList.add(gameInfo);
            }
        }
        return gameList;
    }

    /**
     * A null object gives an entry with gameId 0, state 0 and null strings. Inside a real object,
     * a missing number gives 0 and a missing string gives an empty string.
     */
    public static GuildGameInfo parseToGame(JSONObject jsonObject, String categoryTypeId) {
        GuildGameInfo game = new GuildGameInfo();
        if (jsonObject != null) {
            game.gameId = jsonObject.optInt("gameId");
            // 优先使用iconUrl字段，否则取logoUrl
            if(jsonObject.has("iconUrl")){
                game.logoUrl = jsonObject.optString("iconUrl");
            } else {
                game.logoUrl = jsonObject.optString("logoUrl");
            }
            game.name = jsonObject.optString("name");
            game.state = jsonObject.optInt("state");
            // 优先使用categoryTypeId字段，否则取categroyTypeId
            if(jsonObject.has("categoryTypeId")){
                // optInt also accepts numeric strings, so both 12 and "12" are stored as "12". A
                // value that is not numeric is stored as "0".
                game.categoryTypeId = String.valueOf(jsonObject.optInt("categoryTypeId", 0));
            } else{
                game.categoryTypeId = String.valueOf(jsonObject.optInt("categroyTypeId", 0));
            }
        }
        return game;
    }


    /**
     * Same walk as the two-argument parse, but every key's array is read, with no category list to
     * run out first.
     */
    public static ArrayList<GuildGameInfo> parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        ArrayList<GuildGameInfo> gameList = new ArrayList<GuildGameInfo>();
        while (iterator.hasNext()) {
            JSONArray ja = jsonObject.optJSONArray(iterator.next());
            ArrayList<GuildGameInfo> temp = parseToList(ja);
            if (temp != null) {
                gameList.addAll(temp);
            }
        }
        return gameList;
    }

    public static ArrayList<GuildGameInfo> parseToList(JSONArray jsonArray) {
        int count = jsonArray == null ? 0 : jsonArray.length();
        if (count == 0) {
            return null;
        }
        ArrayList<GuildGameInfo> gameList = new ArrayList<GuildGameInfo>();
        for (int i = 0; i < count; i++) {
            JSONObject ja = jsonArray.optJSONObject(i);
            GuildGameInfo gameInfo = parseToGame(ja);
            if (gameInfo != null) {
                gameList.add(gameInfo);
            }
        }
        return gameList;
    }

    /**
     * Applies the same field rules and fallbacks as the two-argument parseToGame.
     */
    public static GuildGameInfo parseToGame(JSONObject jsonObject) {
        GuildGameInfo game = new GuildGameInfo();
        if (jsonObject != null) {
            game.gameId = jsonObject.optInt("gameId");
            // 优先使用iconUrl字段，否则取logoUrl
            if(jsonObject.has("iconUrl")){
                game.logoUrl = jsonObject.optString("iconUrl");
            } else {
                game.logoUrl = jsonObject.optString("logoUrl");
            }
            game.name = jsonObject.optString("name");
            game.state = jsonObject.optInt("state");
            // 优先使用categoryTypeId字段，否则取categroyTypeId
            if(jsonObject.has("categoryTypeId")){
                game.categoryTypeId = String.valueOf(jsonObject.optInt("categoryTypeId", 0));
            } else{
                game.categoryTypeId = String.valueOf(jsonObject.optInt("categroyTypeId", 0));
            }
        }
        return game;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same fields in the same order as CategoryListItem, so the Parcel constructors of
     * both classes read this data correctly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gameId);
        dest.writeString(this.logoUrl);
        dest.writeString(this.name);
        dest.writeInt(this.state);
        dest.writeString(this.categoryTypeId);
    }

}
