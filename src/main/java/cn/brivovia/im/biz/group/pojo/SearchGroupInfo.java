/*
 * Represents one group returned by a group search, with its location, distance, game and join
 * settings; it is built from a JSON array or restored from a Parcel. fromJsonArray turns each
 * array element into an instance through fromJson, which sets every field through its setter.
 * writeToParcel and the private Parcel constructor share one fixed order that differs from the
 * declaration order and ends with joinPermission and then the joined flag.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SearchGroupInfoCreator;

/**
 * 搜索群对象
 *
 */
public class SearchGroupInfo implements Parcelable {

    private int id;

    /**
     * 群名
     */
    private String name;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 群成员数量
     */
    private int totalMember;

    /**
     * 群成员数量上限
     */
    private int memberLimit;

    /**
     * 经度
     */
    private double lng;

    /**
     * 纬度
     */
    private double lat;

    /**
     * 距离
     */
    private int distance;

    /**
     * 游戏ID
     */
    private int gameId;

    /**
     * 游戏名
     */
    private String gameName;

    /**
     * 群描述
     */
    private String summary;

    /**
     * Parsed from the JSON key "joined" and carried in a Parcel as the int 1 or 0.
     */
    private boolean isJoined;

    /**
     * 入群权限
     */
    private int joinPermission;

    /**
     * Public route for the creator object to the private Parcel constructor; it only delegates.
     */
    public SearchGroupInfo(Parcel in, SearchGroupInfoCreator creator) {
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

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return this.gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public int getJoinPermission() {
        return joinPermission;
    }

    public void setJoinPermission(int joinPermission) {
        this.joinPermission = joinPermission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen values: id, name, avatar, the two member counts, lng then lat as doubles,
     * distance, gameId, gameName, summary, joinPermission and finally the joined flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.totalMember);
        dest.writeInt(this.memberLimit);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
        dest.writeInt(this.distance);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
        dest.writeString(this.summary);
        dest.writeInt(this.joinPermission);
        // joined is stored as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.isJoined ? 1 : 0);
    }

    public SearchGroupInfo() {
    }

    /**
     * Must mirror writeToParcel exactly. lng is read before lat to match the write, so swapping
     * one side alone would exchange the coordinates.
     */
    private SearchGroupInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.totalMember = in.readInt();
        this.memberLimit = in.readInt();
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.distance = in.readInt();
        this.gameId = in.readInt();
        this.gameName = in.readString();
        this.summary = in.readString();
        this.joinPermission = in.readInt();
        this.isJoined = (in.readInt() == 1);
    }

    public static final Parcelable.Creator<SearchGroupInfo> CREATOR = new
            SearchGroupInfoCreator();


    /**
     * A null array gives Collections.emptyList(), which cannot be changed, so callers cannot add
     * to that result. A non-null array, even an empty one, gives a new ArrayList that can be
     * changed, with one entry per element in order.
     */
    public static List<SearchGroupInfo> fromJsonArray(JSONArray jsonArray) {
        List<SearchGroupInfo> searchGroupInfoList;
        if (jsonArray == null) {
            searchGroupInfoList = Collections.emptyList();
        } else {
            searchGroupInfoList = new ArrayList<SearchGroupInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                searchGroupInfoList.add(fromJson(jsonArray.optJSONObject(i)));
            }
        }
        return searchGroupInfoList;
    }

    /**
     * Every field comes from an org.json opt call. An absent key gives 0 for ints, false for
     * joined and an empty string for text, while an absent lat or lng gives NaN, which is the
     * optDouble default.
     */
    public static SearchGroupInfo fromJson(JSONObject jsonObj) {
        SearchGroupInfo searchGroupInfo = new SearchGroupInfo();
        searchGroupInfo.setName(jsonObj.optString("name"));
        searchGroupInfo.setId(jsonObj.optInt("id"));
        searchGroupInfo.setGameName(jsonObj.optString("gameName"));
        searchGroupInfo.setDistance(jsonObj.optInt("distance"));
        searchGroupInfo.setGameId(jsonObj.optInt("gameId"));
        // lat and lng are read as doubles, so an integer JSON value such as 30 becomes 30.0.
        searchGroupInfo.setLat(jsonObj.optDouble("lat"));
        searchGroupInfo.setLng(jsonObj.optDouble("lng"));
        searchGroupInfo.setAvatar(jsonObj.optString("avatar"));
        searchGroupInfo.setTotalMember(jsonObj.optInt("totalMember"));
        searchGroupInfo.setMemberLimit(jsonObj.optInt("memberLimit"));
        searchGroupInfo.setSummary(jsonObj.optString("summary"));
        searchGroupInfo.setJoined(jsonObj.optBoolean("joined"));
        searchGroupInfo.setJoinPermission(jsonObj.optInt("joinPermission"));
        return searchGroupInfo;
    }
}
