/*
 * Holds one entry of a flower ranking, and its list field can also carry the whole page of
 * entries. parse pulls that page out of a JSON response: it first looks inside a data object,
 * falls back to the root, and hands the array's text to fastjson to build the entries. Instances
 * are Parcelable, with list written recursively through CREATOR. They compare by flowerCount
 * alone.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StarRankInfoCreator;
import unnamed.ToastUtil;

public class StarRankInfo implements Parcelable, Comparable<StarRankInfo> {

    /**
     * This is the JSON key under which parse looks for the array of entries.
     */
    public static String PARAM_KEY_LIST = "list";

    public long ucid;
    public String userName;
    public String photoUrl;
    public int flowerCount;
    /**
     * 是否和排行榜上一周比上升或下降.该字段正数代表上升, 负数代表下降.
     */
    public int trend;
    public int followStatus;

    /**
     * 用当前用户请求返回的参数
     */
    public int orderNo;

    /**
     * 服务端返回的分页列表
     */
    public ArrayList<StarRankInfo> list;

    /**
     * Never returns null. A null object or a null array lookup yields an empty StarRankInfo whose
     * list is null. Both {"data":{"list":[...]}} and {"list":[...]} reach the array, because a
     * null data lookup falls back to the root object.
     */
    public static StarRankInfo parse(JSONObject object) {
        if (object == null) {
            return new StarRankInfo();
        }
        JSONObject data = ToastUtil.getJsonObject(object, "data");
        if (data == null) {
            data = object;
        }
        JSONArray array = ToastUtil.getJsonArray(data, PARAM_KEY_LIST);
        if (array == null) {
            return new StarRankInfo();
        }
        StarRankInfo info = new StarRankInfo();
        // The cast to ArrayList depends on fastjson's parseArray returning an ArrayList.
        info.list = (ArrayList<StarRankInfo>) JSON.parseArray(array.toString(), StarRankInfo.class);
        return info;
    }


    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getTrend() {
        return trend;
    }

    public long getUcid() {
        return ucid;
    }

    public String getUserName() {
        return userName;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public StarRankInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // orderNo is written first even though it is declared later. The Parcel constructor
        // mirrors this exact order, and both sides must change together.
        dest.writeInt(this.orderNo);
        dest.writeLong(this.ucid);
        dest.writeString(this.userName);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.flowerCount);
        dest.writeInt(this.trend);
        dest.writeInt(this.followStatus);
        // Each nested entry is written through its own writeToParcel, so an entry's list is
        // parcelled recursively. A null list reads back as null.
        dest.writeTypedList(this.list);
    }

    public StarRankInfo(Parcel in) {
        this.orderNo = in.readInt();
        this.ucid = in.readLong();
        this.userName = in.readString();
        this.photoUrl = in.readString();
        this.flowerCount = in.readInt();
        this.trend = in.readInt();
        this.followStatus = in.readInt();
        this.list = in.createTypedArrayList(StarRankInfo.CREATOR);
    }

    public static final Creator<StarRankInfo> CREATOR = new StarRankInfoCreator();

    @Override
    public int compareTo(StarRankInfo another) {
        return flowerCount > another.flowerCount ? 1 : flowerCount == another.flowerCount ? 0 : -1;
    }
}
