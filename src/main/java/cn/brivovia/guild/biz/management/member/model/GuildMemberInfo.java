/*
 * Models one guild member. It is built from server JSON by toGuildMember, or by parse for a whole
 * array, and passed between components as a Parcelable. The ROLE_TYPE constants are the values
 * expected inside roleTypes. writeToParcel and the private Parcel constructor form a pair that
 * must stay in the same order. Fields they omit, such as the last-sign, donate and open-game
 * values, are set only by JSON parsing.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GuildMemberInfoCreator;

/**
 * 记录一个帮会成员所有信息的类
 */
public class GuildMemberInfo implements Parcelable {

    /**
     * 普通会员
     */
    public static final int ROLE_TYPE_MEMBER = 1;

    /**
     * 帮主
     */
    public static final int ROLE_TYPE_PRESIDENT = 8;

    /**
     * 副帮主
     */
    public static final int ROLE_TYPE_VICE_PRESIDENT = 9;

    /**
     * 管理员
     */
    public static final int ROLE_TYPE_ARMY_ADMIN = 19;


    /**
     * 用户ID
     */
    public long ucId;

    /**
     * 用户名称
     */
    public String userName;
    /**
     * 头像地址
     */
    public String logoUrl;

    /**
     * 用户在本帮会的贡献度
     */
    public int contribution;
    /**
     * 用户在本帮会的剩余贡献度
     */
    public int remainContribution;
    /**
     * 用户本帮会的等级
     */
    public int level;

    /**
     * 帮内日常行动描述
     */
    public String activityDesc;

    /**
     * 最后一次签到时间(没有则为0)
     */
    public long lastSignTime;

    /**
     * 最后一次参与捐献时间(没有则为0)
     */
    public long lastDonateTime;

    /**
     * 最后一次开游戏时间(没有则为0)
     */
    public long lastOpenGameTime;

    /**
     * 最后一次开的游戏id(没有则为0)
     */
    public long lastOpenGameId;

    /**
     * 最后一次开的游戏名称(没有则为空)
     */
    public String lastOpenGameName;

    /**
     * 用户的所有角色
     */
    public int[] roleTypes;

    /**
     * 帮内头衔
     */
    public String[] titles;

    /**
     * 全部贡献的等级名称
     */
    public String levelTitle;

    /**
     * 指称
     */
    public String designation;

    /**
     * 是否代言人
     */
    public boolean isSpokesman;

    /**
     * 用户是否已激活
     */
    public boolean isActivated;

    /**
     * 入帮时间
     */
    public long joinTime;

    /**
     * 是否选中
     */
    public boolean isChecked;

    /**
     * 供 Creator 调用
     */
    public GuildMemberInfo(Parcel parcel, GuildMemberInfoCreator creator) {
        this(parcel);
    }

    public GuildMemberInfo() {

    }

    /**
     * Reads in exactly writeToParcel's order; each boolean travels as one byte, and any nonzero
     * byte means true.
     */
    private GuildMemberInfo(Parcel parcel) {
        this.ucId = parcel.readLong();
        this.userName = parcel.readString();
        this.isActivated = (parcel.readByte() != 0);
        this.isSpokesman = (parcel.readByte() != 0);
        this.contribution = parcel.readInt();
        this.remainContribution = parcel.readInt();
        this.level = parcel.readInt();
        this.roleTypes = parcel.createIntArray();
        this.titles = parcel.createStringArray();
        this.levelTitle = parcel.readString();
        this.designation = parcel.readString();
        this.logoUrl = parcel.readString();
        this.joinTime = parcel.readLong();
        this.activityDesc = parcel.readString();
        this.isChecked = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucId);
        dest.writeString(userName);
        dest.writeByte((byte) (isActivated ? 1 : 0));
        dest.writeByte((byte) (isSpokesman ? 1 : 0));
        dest.writeInt(contribution);
        dest.writeInt(remainContribution);
        dest.writeInt(level);
        dest.writeIntArray(roleTypes);
        dest.writeStringArray(titles);
        dest.writeString(levelTitle);
        dest.writeString(designation);
        dest.writeString(logoUrl);
        dest.writeLong(joinTime);
        dest.writeString(activityDesc);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public static final Creator<GuildMemberInfo> CREATOR = new GuildMemberInfoCreator();

    /**
     * Returns null, not an empty list, when jMembers is null or has no elements, so callers must
     * check for null. Elements that are not JSON objects are skipped, so the list can be shorter.
     * Three entries with the second a plain number yield two members, and an array holding no
     * objects yields an empty, non-null list.
     */
    public static ArrayList<GuildMemberInfo> parse(JSONArray jMembers) {
        int s = jMembers == null ? 0 : jMembers.length();
        ArrayList<GuildMemberInfo> memberList = s == 0 ? null : new ArrayList<GuildMemberInfo>();
        for (int i = 0; i < s; i++) {
            GuildMemberInfo guildMemberInfo = toGuildMember(jMembers.optJSONObject(i));
            if (guildMemberInfo != null) {
                memberList.add(guildMemberInfo);
            }
        }
        return memberList;
    }

    /**
     * Returns null for a null object. Otherwise every field gets a value, with missing keys taking
     * the opt* defaults of 0 or an empty string. Some JSON keys differ from the field names:
     * "ucid" feeds ucId and "activeDesc" feeds activityDesc.
     */
    public static GuildMemberInfo toGuildMember(JSONObject jGuildMember) {
        if (jGuildMember == null) {
            return null;
        }
        GuildMemberInfo member = new GuildMemberInfo();
        member.ucId = jGuildMember.optLong("ucid");
        member.userName = jGuildMember.optString("userName");
        member.logoUrl = jGuildMember.optString("logoUrl");
        member.contribution = jGuildMember.optInt("contribution");
        member.remainContribution = jGuildMember.optInt("remainContribution");
        member.level = jGuildMember.optInt("level");
        member.activityDesc = jGuildMember.optString("activeDesc");
        member.lastSignTime = jGuildMember.optLong("lastSignTime");
        member.lastDonateTime = jGuildMember.optLong("lastDonateTime");
        member.lastOpenGameTime = jGuildMember.optLong("lastOpenGameTime");
        member.lastOpenGameId = jGuildMember.optLong("lastOpenGameId");
        member.lastOpenGameName = jGuildMember.optString("lastOpenGameName");
        // roleTypes and titles are always non-null arrays, sized to the JSON array and of length
        // zero when the key is absent, so readers need no null check for these two.
        JSONArray jRoleTyeps = jGuildMember.optJSONArray("roleTypes");
        int roleTyeps = jRoleTyeps == null ? 0 : jRoleTyeps.length();
        member.roleTypes = new int[roleTyeps];
        for (int j = 0; j < roleTyeps; j++) {
            member.roleTypes[j] = jRoleTyeps.optInt(j);
        }
        JSONArray jTitles = jGuildMember.optJSONArray("titles");
        int titles = jTitles == null ? 0 : jTitles.length();
        member.titles = new String[titles];
        for (int j = 0; j < titles; j++) {
            member.titles[j] = jTitles.optString(j);
        }
        member.levelTitle = jGuildMember.optString("levelTitle");
        member.designation = jGuildMember.optString("designation");
        // Both flags are true only for the exact value 1; 0, 2 or a missing key all give false.
        member.isSpokesman = jGuildMember.optInt("isSpokesman") == 1;
        member.isActivated = jGuildMember.optInt("isActivated") == 1;
        member.joinTime = jGuildMember.optLong("joinTime");
        return member;
    }
}
