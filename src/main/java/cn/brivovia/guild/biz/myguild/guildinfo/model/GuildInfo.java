/*
 * Holds one guild's data and moves it between three forms. parse builds an instance from a server
 * JSON object, toJsonObject writes a subset of the fields back to JSON, and writeToParcel with the
 * Parcel constructor carries every field across Android Parcel boundaries. Fields are public and
 * mutable, with no validation; the two getRest methods derive remaining capacity from limit and
 * count pairs. The PARAM_ constants are the JSON keys shared by parse and toJsonObject, so
 * changing one affects both directions at once.
 */
package cn.brivovia.guild.biz.myguild.guildinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GuildInfoCreator;

/**
 * 帮会信息数据模型
 *
 */
public class GuildInfo implements Parcelable {
    /**
     * Filled from the JSON key "ucId", not from a key matching the field name, and not written
     * back by toJsonObject.
     */
    public int ownerID;
    public long guildID;
    public String name; // 帮会名称
    public String summary; // 帮会简介
    public String logoUrl; // 帮会LOGO
    public int level; //等级
    public String slogan; // 帮会口号
    public String prefix; // 帮会别名
    public int totalUsers; //成员数量

    /**
     * Read from the key "joinPermission"; toJsonObject does not write it back.
     */
    public int joinPermisson; //加入权限

    public int status; // 帮会状态
    public int settleGameLimit;//限制纳入游戏数量
    public int settleGameCount;//已纳入游戏数量
    public int coinCount;//金币数量
    public int contribution;//总贡献
    public int remainContribution; //未被分配的贡献
    public int unSettleGameCount;//已申请未纳入游戏数量
    public int unSettleGameLimit;//申请纳入游戏上限
    public int userLimit;//帮会上限人数
    public int canJoin;//是否可加入

    public String backgroundImageUrl;
    public String levelImageUrl;// 等级背景

    public int activatedUsers;//活跃用户数
    public int remainRenameTime; // 剩余改名次数
    public static final int PARAM_GUILD_TYPE_STAR = 2;
    public int guildType;// 帮会类型
    public long starUcid;
    public String starName;

    public int orderNo;

    public static final String PARAM_GUILD_ID = "guildId"; // 帮会ID
    public static final String PARAM_GUILD_NAME = "name"; // 帮会名称
    public static final String PARAM_GUILD_SUMMARY = "summary"; // 帮会简介
    public static final String PARAM_GUILD_LOGO_URL = "imageUrl"; // 帮会LOGO
    public static final String PARAM_GUILD_SLOGAN = "slogan"; // 帮会口号
    public static final String PARAM_GUILD_PREFIX = "prefix"; // 帮会别名
    public static final String PARAM_GUILD_BACKGROUND_IMAGE_URL = "backgroundImageUrl"; // 背景图片
    public static final String PARAM_GUILD_JOIN_AUTH = "joinPermission"; // 申请权限
    public static final String PARAM_GUILD_RENAME_TIME = "remainRenameTime";//剩余改名次数
    public static final String PARAM_GUILD_ACTIVATED_USERS = "activatedUsers";//活跃用户数

    /**
     * Remaining slots as limit minus count: settleGameLimit 5 and settleGameCount 3 give 2. There
     * is no clamping, so a count above the limit yields a negative number. Both fields are 0 when
     * absent from JSON, giving 0.
     */
    public int getRestSettleGameCount() {
        return settleGameLimit - settleGameCount;
    }

    /**
     * Same subtraction for pending applications: unSettleGameLimit 4 minus unSettleGameCount 1
     * gives 3.
     */
    public int getRestUnSettleGameCount() {
        return unSettleGameLimit - unSettleGameCount;
    }

    /**
     * Always returns a non-null instance; a null argument yields one with every number at 0 and
     * every String null. For a non-null object the opt getters do not throw. A missing numeric key
     * becomes 0 and a missing string key becomes an empty string, so callers cannot tell an absent
     * value from a real zero or blank.
     */
    public static GuildInfo parse(JSONObject jsonObject) {
        GuildInfo guildInfo = new GuildInfo();
        if (jsonObject != null) {
            guildInfo.ownerID = jsonObject.optInt("ucId");
            guildInfo.guildID = jsonObject.optLong(PARAM_GUILD_ID);
            guildInfo.name = jsonObject.optString(PARAM_GUILD_NAME);
            guildInfo.summary = jsonObject.optString(PARAM_GUILD_SUMMARY);
            guildInfo.logoUrl = jsonObject.optString(PARAM_GUILD_LOGO_URL);
            guildInfo.level = jsonObject.optInt("level");
            guildInfo.slogan = jsonObject.optString(PARAM_GUILD_SLOGAN);
            guildInfo.totalUsers = jsonObject.optInt("totalUsers");
            guildInfo.prefix = jsonObject.optString(PARAM_GUILD_PREFIX);
            guildInfo.joinPermisson = jsonObject.optInt(PARAM_GUILD_JOIN_AUTH);
            guildInfo.status = jsonObject.optInt("status");
            guildInfo.settleGameLimit = jsonObject.optInt("settleGameLimit");
            guildInfo.settleGameCount = jsonObject.optInt("settleGameCount");
            guildInfo.coinCount = jsonObject.optInt("coinCount");
            guildInfo.contribution = jsonObject.optInt("contribution");
            guildInfo.remainContribution = jsonObject.optInt("remainContribution");
            guildInfo.unSettleGameCount = jsonObject.optInt("unSettleGameCount");
            guildInfo.unSettleGameLimit = jsonObject.optInt("unSettleGameLimit");
            guildInfo.userLimit = jsonObject.optInt("userLimit");
            guildInfo.canJoin = jsonObject.optInt("canJoin");
            guildInfo.backgroundImageUrl = jsonObject.optString(PARAM_GUILD_BACKGROUND_IMAGE_URL);
            guildInfo.levelImageUrl = jsonObject.optString("levelImageUrl");
            guildInfo.guildType = jsonObject.optInt("guildType");
            guildInfo.starUcid = jsonObject.optLong("starUcid");
            guildInfo.starName = jsonObject.optString("starName");
            guildInfo.orderNo = jsonObject.optInt("orderNo");
            guildInfo.activatedUsers = jsonObject.optInt(PARAM_GUILD_ACTIVATED_USERS);
            guildInfo.remainRenameTime = jsonObject.optInt(PARAM_GUILD_RENAME_TIME);
        }
        return guildInfo;
    }

    /**
     * Writes only the id and six text fields, under the same keys parse reads. Passing the result
     * to parse therefore restores those seven and leaves every count, level and limit at 0.
     * org.json drops a key whose value is null, so a null field comes back from parse as an empty
     * string.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is swallowed, and the object is returned with whatever was
        // added before the failure.
        try {
            jsonObject.put("guildId", this.guildID);
            jsonObject.put(PARAM_GUILD_NAME, this.name);
            jsonObject.put(PARAM_GUILD_SUMMARY, this.summary);
            jsonObject.put(PARAM_GUILD_LOGO_URL, this.logoUrl);
            jsonObject.put(PARAM_GUILD_SLOGAN, this.slogan);
            jsonObject.put(PARAM_GUILD_PREFIX, this.prefix);
            jsonObject.put(PARAM_GUILD_BACKGROUND_IMAGE_URL, this.backgroundImageUrl);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Public no-argument constructor used by parse; every field starts at its Java default until
     * set.
     */
    public GuildInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read back identically, type
     * for type. Adding, removing or reordering a field here without the same change below shifts
     * every later value. Null strings are allowed, since writeString and readString carry null
     * through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ownerID);
        dest.writeLong(this.guildID);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.level);
        dest.writeString(this.slogan);
        dest.writeString(this.prefix);
        dest.writeInt(this.totalUsers);
        dest.writeInt(this.joinPermisson);
        dest.writeInt(this.status);
        dest.writeInt(this.settleGameLimit);
        dest.writeInt(this.settleGameCount);
        dest.writeInt(this.coinCount);
        dest.writeInt(this.contribution);
        dest.writeInt(this.remainContribution);
        dest.writeInt(this.unSettleGameCount);
        dest.writeInt(this.unSettleGameLimit);
        dest.writeInt(this.userLimit);
        dest.writeInt(this.canJoin);
        dest.writeString(this.backgroundImageUrl);
        dest.writeString(this.levelImageUrl);
        dest.writeInt(this.activatedUsers);
        dest.writeInt(this.remainRenameTime);
        dest.writeInt(this.guildType);
        dest.writeLong(this.starUcid);
        dest.writeString(this.starName);
        dest.writeInt(this.orderNo);
    }

    /**
     * Mirror of writeToParcel: each read must keep the same position and the same int, long or
     * String type as its write.
     */
    public GuildInfo(Parcel in) {
        this.ownerID = in.readInt();
        this.guildID = in.readLong();
        this.name = in.readString();
        this.summary = in.readString();
        this.logoUrl = in.readString();
        this.level = in.readInt();
        this.slogan = in.readString();
        this.prefix = in.readString();
        this.totalUsers = in.readInt();
        this.joinPermisson = in.readInt();
        this.status = in.readInt();
        this.settleGameLimit = in.readInt();
        this.settleGameCount = in.readInt();
        this.coinCount = in.readInt();
        this.contribution = in.readInt();
        this.remainContribution = in.readInt();
        this.unSettleGameCount = in.readInt();
        this.unSettleGameLimit = in.readInt();
        this.userLimit = in.readInt();
        this.canJoin = in.readInt();
        this.backgroundImageUrl = in.readString();
        this.levelImageUrl = in.readString();
        this.activatedUsers = in.readInt();
        this.remainRenameTime = in.readInt();
        this.guildType = in.readInt();
        this.starUcid = in.readLong();
        this.starName = in.readString();
        this.orderNo = in.readInt();
    }

    /**
     * Android finds this static field by name to recreate GuildInfo objects from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GuildInfo> CREATOR = new GuildInfoCreator();
}
