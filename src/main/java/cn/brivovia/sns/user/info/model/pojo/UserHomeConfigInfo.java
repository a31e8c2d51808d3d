/*
 * Holds two visibility flags, one for a user's home page and one for its personal group, built
 * either from a server reply or from a Parcel. parseUserHomeConfigInfo unwraps the reply through
 * ApiResponse and reads both flags from its data object. It returns null when the input is null,
 * the reply is not a success, or the data cannot be parsed.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserHomeConfigInfoCreator;

/**
 * 个人中心，home配置信息
 */
public class UserHomeConfigInfo implements Parcelable {
    public static final String KEY_PROPERTY_HOME_VISIBLE = "isVisible"; // 个人中心home可见性
    public static final String KEY_PROPERTY_GROUP_VISIBLE = "groupEnable"; // 个人中心home中的个人圈子可见性
    public boolean isVisible = true; // 个人中心home是否可见
    public boolean groupVisible = true; // 个人圈子是否可见

    public UserHomeConfigInfo(Parcel in, UserHomeConfigInfoCreator creator) {
        this(in);
    }

    public UserHomeConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 or 0, and the private Parcel constructor must read
        // them back in this same order.
        dest.writeByte(isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(groupVisible ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<UserHomeConfigInfo> CREATOR = new UserHomeConfigInfoCreator();

    private UserHomeConfigInfo(Parcel in) {
        isVisible = in.readByte() != 0;
        groupVisible = in.readByte() != 0;
    }

    /**
     * 解析UserHomeConfigInfo数据
     */
    public static UserHomeConfigInfo parseUserHomeConfigInfo(JSONObject jsonObject) {
        UserHomeConfigInfo userVisibleInfo = null;
        if (null != jsonObject) {
            ApiResponse response = new ApiResponse(jsonObject.toString());
            if (response.isSuccess()) {
                JSONObject dataObj;
                try {
                    // The data is re-parsed from its string form. A JSONException here leaves the
                    // result null, because the object is only created on the next line.
                    dataObj = new JSONObject(response.data.toString());
                    userVisibleInfo = new UserHomeConfigInfo();
                    // optBoolean returns false for a missing key, so an absent field replaces the
                    // true defaults above with false.
                    userVisibleInfo.isVisible = dataObj.optBoolean(KEY_PROPERTY_HOME_VISIBLE);
                    userVisibleInfo.groupVisible = dataObj.optBoolean(KEY_PROPERTY_GROUP_VISIBLE);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return userVisibleInfo;
    }
}
