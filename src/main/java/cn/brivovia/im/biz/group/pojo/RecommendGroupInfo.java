/*
 * Holds one recommended group with its game and member count, built from a "recommendedList" JSON
 * array or from a Parcel. The list parser hands each array element to praseRecommendGroupInfo,
 * which fills a new instance through its setters. The Parcel write and read must keep the same
 * order of three ints and three strings.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RecommendGroupInfoCreator;

/**
 * 推荐群对象
 *
 */
public class RecommendGroupInfo implements Parcelable {

    private int id;

    private String name;

    private String avatar;

    private int totalMember;

    private int gameId;

    private String gameName;

    /**
     * Public route for the creator object to the private Parcel constructor; it only delegates.
     */
    public RecommendGroupInfo(Parcel in, RecommendGroupInfoCreator creator) {
        this(in);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order id, name, avatar, totalMember, gameId, gameName. The private Parcel
     * constructor reads in that same order, so changing one means changing the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.totalMember);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
    }

    public RecommendGroupInfo() {
    }

    private RecommendGroupInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.totalMember = in.readInt();
        this.gameId = in.readInt();
        this.gameName = in.readString();
    }

    public static final Parcelable.Creator<RecommendGroupInfo> CREATOR = new
            RecommendGroupInfoCreator();

    /**
     * Returns null when data lacks a "recommendedList" array, and an empty list when the array has
     * no elements. Otherwise each element becomes one entry, in array order.
     */
    public static ArrayList<RecommendGroupInfo> praseRecommendGroupInfoList(JSONObject data) {
        JSONArray list = data.optJSONArray("recommendedList");
        if (list == null) {
            return null;
        }
        ArrayList<RecommendGroupInfo> groupList = new ArrayList<RecommendGroupInfo>();
        for (int i = 0; i < list.length(); i++) {
            groupList.add(praseRecommendGroupInfo(list.optJSONObject(i)));
        }
        return groupList;
    }

    /**
     * A missing key leaves 0 in a numeric field and an empty string in a text field, following the
     * optInt and optString defaults.
     */
    public static RecommendGroupInfo praseRecommendGroupInfo(JSONObject jsonObject) {
        RecommendGroupInfo recommondGroup = new RecommendGroupInfo();
        recommondGroup.setAvatar(jsonObject.optString("avatar"));
        recommondGroup.setGameId(jsonObject.optInt("gameId"));
        recommondGroup.setGameName(jsonObject.optString("gameName"));
        recommondGroup.setId(jsonObject.optInt("id"));
        recommondGroup.setName(jsonObject.optString("name"));
        recommondGroup.setTotalMember(jsonObject.optInt("totalMember"));
        return recommondGroup;
    }
}
