/*
 * Holds the title of one user guide, parsed from JSON and passed through parcels as a single
 * string. The list parse runs the single parse over each element and keeps the non-null results.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserGuideInfoCreator;

/**
 * 用户攻略信息
 */
public class UserGuideInfo implements Parcelable {

    public String title;//攻略的标题

    public UserGuideInfo() {

    }

    public static final Creator<UserGuideInfo> CREATOR = new UserGuideInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    public UserGuideInfo(Parcel in) {
        this.title = in.readString();
    }

    /**
     * 解析用户攻略信息
     */
    public static UserGuideInfo parse(JSONObject jsonObject) {
        // Null input yields null; a missing title key gives an empty string.
        if (jsonObject == null) {
            return null;
        }
        UserGuideInfo guideInfo = new UserGuideInfo();
        guideInfo.title = jsonObject.optString("title");
        return guideInfo;
    }

    /**
     * 解析用户攻略信息列表
     */
    public static ArrayList<UserGuideInfo> parse(JSONArray jsonArray) {
        // Null or empty input returns null.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        ArrayList<UserGuideInfo> list = new ArrayList<UserGuideInfo>();
        UserGuideInfo info;
        for (int i = 0; i < jsonArray.length(); i++) {
            info = parse(jsonArray.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        // If no element was an object the result is null, so callers never get an empty list.
        return list.size() > 0 ? list : null;
    }

}
