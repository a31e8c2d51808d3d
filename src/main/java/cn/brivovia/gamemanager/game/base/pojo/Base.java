/*
 * Holds a game's basic facts and converts them between JSON, an Android Parcel and JSON again, in
 * the same way as the other pojo types. These facts are the ids, names, icon, play type, server
 * address, category and two flags. Game keeps one of these as its base part and reads playType and
 * serverUrl from it to choose a game type. Parcel writes and reads must follow the same field
 * order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseCreator;
import unnamed.Logger;

/**
 * <p>Description: 游戏的基本信息对象 &lt;Base&gt;<br>
 * </p>
 * <p/>
 * <pre>
 * String category	：游戏分类
 * String iconUrl	：图标网址
 * String name	：游戏名字
 * String serverUrl	：网游服务器
 * String shortName	：游戏简称
 * </pre>
 */
public class Base implements Parcelable {

    public int gameId;
    public int gameOldId;
    public String name;
    public String shortName;
    public String iconUrl;
    public boolean isSimple;
    public int playType;
    public String serverUrl;
    public String category;
    public boolean isFollowEnable;

    /**
     * 从json中获取对应实例
     */
    public static Base parse(JSONObject jo) {
        Base base = new Base();
        // A missing key gives 0 for ints, false for booleans and an empty string for strings, so a
        // partial object still parses.
        base.gameId = jo.optInt("gameId");
        base.gameOldId = jo.optInt("gameOldId");
        base.name = jo.optString("name");
        base.shortName = jo.optString("shortName");
        base.iconUrl = jo.optString("iconUrl");
        base.isSimple = jo.optBoolean("isSimple");
        base.playType = jo.optInt("playType");
        base.serverUrl = jo.optString("serverUrl");
        base.category = jo.optString("category");
        base.isFollowEnable = jo.optBoolean("isFollowEnable");

        return base;
    }

    public Base() {
    }

    /**
     * The field order here must match writeToParcel exactly: two ints, three strings, a byte, an
     * int, two strings, then a byte.
     */
    private Base(Parcel in) {
        gameId = in.readInt();
        gameOldId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        iconUrl = in.readString();
        // Each flag travels as one byte. writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isSimple = (in.readByte() != 0);
        playType = in.readInt();
        serverUrl = in.readString();
        category = in.readString();
        isFollowEnable = (in.readByte() != 0);
    }

    /** 供CREATOR调用 */
    public Base(Parcel in, BaseCreator creator) {
        this(in);
    }

    public static final Creator<Base> CREATOR = new BaseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(gameId);
        parcel.writeInt(gameOldId);
        parcel.writeString(name);
        parcel.writeString(shortName);
        parcel.writeString(iconUrl);
        parcel.writeByte((byte) (isSimple ? 1 : 0));
        parcel.writeInt(playType);
        parcel.writeString(serverUrl);
        parcel.writeString(category);
        parcel.writeByte((byte) (isFollowEnable ? 1 : 0));
    }

    /**
     * @return the JSON object representation of this instance.
     * @see #parse(org.json.JSONObject)
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("gameId", this.gameId);
            jo.put("gameOldId", this.gameOldId);
            // put drops a null name, shortName, iconUrl, serverUrl or category, so that key is
            // absent and parse reads it back as an empty string.
            jo.put("name", this.name);
            jo.put("shortName", this.shortName);
            jo.put("iconUrl", this.iconUrl);
            jo.put("isSimple", this.isSimple);
            jo.put("playType", this.playType);
            jo.put("serverUrl", this.serverUrl);
            jo.put("category", this.category);
            jo.put("isFollowEnable", this.isFollowEnable);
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
