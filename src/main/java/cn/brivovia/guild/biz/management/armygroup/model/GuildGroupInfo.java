/*
 * Models a guild squad entry as listed by the server. parseList turns a JSON array into a list of
 * instances, and the Parcel methods let each one be passed between Android components. Fields are
 * read and written by position in both directions, so writeToParcel and the private Parcel
 * constructor must list them in the same order. Values missing from the JSON fall back to 0 or an
 * empty string through the opt getters.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GuildGroupInfoCreator;
import unnamed.ToastUtil;

/**
 * 公会小队模型
 */
public class GuildGroupInfo implements Parcelable {

    public int groupId;
    public String name;
    public int type;
    public String logoUrl;
    public int totalMember;
    //最大成员上限
    public int maxMember;
    public String announcement;
    public String summary;
    public long ownerUcid;
    //队长名称
    public String ownerName;
    public int receiveType;
    public long joinTime;
    //游戏编号
    public int gameId;
    //游戏名称
    public String gameName;

    /**
     * Forwards to the private Parcel constructor so code outside the class can rebuild an instance
     * from a parcel.
     */
    public GuildGroupInfo(Parcel in, GuildGroupInfoCreator creator) {
        this(in);
    }

    /**
     * data must not be null. Each element is assumed to be an object; if ToastUtil.getJsonObject
     * returns null, json.optInt throws.
     */
    public static ArrayList<GuildGroupInfo> parseList(JSONArray data) {
        // An empty array yields an empty list; otherwise the list holds one entry per index, in
        // array order.
        ArrayList<GuildGroupInfo> resultList = new ArrayList<GuildGroupInfo>();

        for (int i = 0; i < data.length(); i++) {
            JSONObject json = ToastUtil.getJsonObject(data, i);
            GuildGroupInfo info = new GuildGroupInfo();
            info.groupId = json.optInt("groupId");
            info.name = json.optString("name");
            info.type = json.optInt("type");
            info.logoUrl = json.optString("logoUrl");
            info.totalMember = json.optInt("totalMember");
            // maxMember is filled from the key maxMemberLimit, the only key in this loop that
            // differs from its field name.
            info.maxMember = json.optInt("maxMemberLimit");
            info.announcement = json.optString("announcement");
            info.summary = json.optString("summary");
            info.ownerUcid = json.optLong("ownerUcid");
            info.ownerName = json.optString("ownerName");
            info.receiveType = json.optInt("receiveType");
            info.joinTime = json.optLong("joinTime");
            info.gameId = json.optInt("gameId");
            info.gameName = json.optString("gameName");
            resultList.add(info);
        }

        return resultList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; a mismatch shifts
        // every later value.
        dest.writeInt(groupId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(logoUrl);
        dest.writeInt(totalMember);
        dest.writeInt(maxMember);
        dest.writeString(announcement);
        dest.writeString(summary);
        dest.writeLong(ownerUcid);
        dest.writeString(ownerName);
        dest.writeInt(receiveType);
        dest.writeLong(joinTime);
        dest.writeInt(gameId);
        dest.writeString(gameName);
    }

    public static final Creator<GuildGroupInfo> CREATOR = new GuildGroupInfoCreator();

    public GuildGroupInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, so any new field must go in the same
     * position in both methods.
     */
    private GuildGroupInfo(Parcel in) {
        groupId = in.readInt();
        name = in.readString();
        type = in.readInt();
        logoUrl = in.readString();
        totalMember = in.readInt();
        maxMember = in.readInt();
        announcement = in.readString();
        summary = in.readString();
        ownerUcid = in.readLong();
        ownerName = in.readString();
        receiveType = in.readInt();
        joinTime = in.readLong();
        gameId = in.readInt();
        gameName = in.readString();
    }

}
