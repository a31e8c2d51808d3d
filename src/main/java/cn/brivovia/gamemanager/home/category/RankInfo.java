/*
 * Holds one sort option (order id, tag and name) read from JSON and passed between components as a
 * Parcelable.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.RankInfoCreator;

public class RankInfo implements Parcelable {
    public int orderId;
    public String tag;
    public String name; // 排序名称

    public static final Creator<RankInfo> CREATOR = new RankInfoCreator();

    public static RankInfo parse(JSONObject json) {
        RankInfo returnValue = new RankInfo();
        // Missing keys yield 0 for orderId and an empty string for tag and name.
        returnValue.orderId = json.optInt("orderId");
        returnValue.tag = json.optString("tag");
        returnValue.name = json.optString("name");
        return returnValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private Parcel constructor, which reads the fields back
        // in the same order.
        dest.writeInt(this.orderId);
        dest.writeString(this.tag);
        dest.writeString(this.name);
    }

    public RankInfo(Parcel source, RankInfoCreator creator) {
        this(source);
    }

    private RankInfo(Parcel in) {
        this.orderId = in.readInt();
        this.tag = in.readString();
        this.name = in.readString();
    }

    public RankInfo() {
    }
}
