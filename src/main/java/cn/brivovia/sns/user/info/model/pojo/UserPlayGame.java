/*
 * Describes one game a user plays: ids, names, icon, type, server address, category and several
 * flags. parseUserPlayGame copies each key from one JSON object using the opt getters.
 * writeToParcel and the private Parcel constructor share one fixed field order, and clone makes a
 * field-by-field copy.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.UserPlayGameCreator;

/**
 * 个人中心，我玩的游戏信息
 */
public class UserPlayGame implements Parcelable, Cloneable {
    public int gameId; // 游戏id
    public int gameOldId; // 旧游戏id
    public String name; // 游戏全称
    public String shortName; // 游戏别名
    public String iconUrl; // 游戏图标地址
    public boolean isSimple;
    public int playType; // 游戏类型
    public String serverUrl; // 服务器信息地址
    public String category; // 游戏分类
    public boolean isFollowEnable; // 是否可关注
    /**
     * The true default holds only for instances made with the no-arg constructor and filled by
     * hand. parseUserPlayGame overwrites it with optBoolean, which yields false when "isVisible"
     * is absent.
     */
    public boolean isVisible = true; // 游戏是否可见

    public static final String KEY_PROPERTY_GAME_GAMEID = "gameId"; // 游戏id
    public static final String KEY_PROPERTY_GAME_GAMEOLDID = "gameOldId"; // 旧游戏id
    public static final String KEY_PROPERTY_GAME_NAME = "name"; // 游戏全称
    public static final String KEY_PROPERTY_GAME_SHORTNAME = "shortName"; // 游戏别名
    public static final String KEY_PROPERTY_GAME_ICONURL = "iconUrl";
    public static final String KEY_PROPERTY_GAME_ISSIMPLE = "isSimple";
    public static final String KEY_PROPERTY_GAME_PLAYTYPE = "playType"; // 游戏类型
    public static final String KEY_PROPERTY_GAME_SERVERURL = "serverUrl";
    public static final String KEY_PROPERTY_GAME_CATEGORY = "category"; // 游戏类型描述
    public static final String KEY_PROPERTY_GAME_ISFOLLOWENABLE = "isFollowEnable";
    public static final String KEY_PROPERTY_GAME_VISIBLE = "isVisible"; // 游戏可见性

    /**
     * The creator argument is ignored; this constructor only delegates to the private Parcel
     * constructor.
     */
    public UserPlayGame(Parcel in, UserPlayGameCreator creator) {
        this(in);
    }

    public UserPlayGame() {
    }

    /**
     * 解析UserPlayGame
     */
    public static UserPlayGame parseUserPlayGame(JSONObject jsonObject) {
        // Returns null only for null input. Otherwise every field is set, and missing keys give 0,
        // "" or false.
        UserPlayGame userPlayOnlineInfo = null;
        if (null != jsonObject) {
            userPlayOnlineInfo = new UserPlayGame();
            // optInt also accepts numeric strings, so "12" becomes 12, and values it cannot read
            // become 0.
            userPlayOnlineInfo.gameId = jsonObject.optInt(KEY_PROPERTY_GAME_GAMEID);
            userPlayOnlineInfo.gameOldId = jsonObject.optInt(KEY_PROPERTY_GAME_GAMEOLDID);
            userPlayOnlineInfo.name = jsonObject.optString(KEY_PROPERTY_GAME_NAME);
            userPlayOnlineInfo.shortName = jsonObject.optString(KEY_PROPERTY_GAME_SHORTNAME);
            userPlayOnlineInfo.iconUrl = jsonObject.optString(KEY_PROPERTY_GAME_ICONURL);
            userPlayOnlineInfo.isSimple = jsonObject.optBoolean(KEY_PROPERTY_GAME_ISSIMPLE);
            userPlayOnlineInfo.playType = jsonObject.optInt(KEY_PROPERTY_GAME_PLAYTYPE);
            userPlayOnlineInfo.serverUrl = jsonObject.optString(KEY_PROPERTY_GAME_SERVERURL);
            userPlayOnlineInfo.category = jsonObject.optString(KEY_PROPERTY_GAME_CATEGORY);
            userPlayOnlineInfo.isFollowEnable = jsonObject.optBoolean(KEY_PROPERTY_GAME_ISFOLLOWENABLE);
            userPlayOnlineInfo.isVisible = jsonObject.optBoolean(KEY_PROPERTY_GAME_VISIBLE);
        }
        return userPlayOnlineInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints, five strings and three flag bytes are written. The constructor below must
        // read them in this exact order, or every later field shifts.
        dest.writeInt(this.gameId);
        dest.writeInt(this.gameOldId);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.iconUrl);
        // Each boolean is stored as byte 1 or 0 and read back as "not 0".
        dest.writeByte(this.isSimple ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playType);
        dest.writeString(this.serverUrl);
        dest.writeString(this.category);
        dest.writeByte(this.isFollowEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
    }

    /**
     * 浅复制对象
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field and shares the string references. Because String is
        // immutable, reassigning a field on the clone never affects the original. The declared
        // exception is only thrown for classes that do not implement Cloneable, and this class
        // does implement it.
        return super.clone();
    }

    public static final Parcelable.Creator<UserPlayGame> CREATOR = new UserPlayGameCreator();

    private UserPlayGame(Parcel in) {
        this.gameId = in.readInt();
        this.gameOldId = in.readInt();
        this.name = in.readString();
        this.shortName = in.readString();
        this.iconUrl = in.readString();
        this.isSimple = in.readByte() != 0;
        this.playType = in.readInt();
        this.serverUrl = in.readString();
        this.category = in.readString();
        this.isFollowEnable = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
    }

}
