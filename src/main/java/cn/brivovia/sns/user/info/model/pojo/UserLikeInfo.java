/*
 * Carries the number of people a user likes. The count is parsed from a server reply and sent
 * through a Parcel as a single int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserLikeInfoCreator;

/**
 * 个人中心用户喜欢的信息
 */
public class UserLikeInfo implements Parcelable {
    public int likeNum; // 用户喜欢的人总数

    public static String KEY_PROPERTY_LIKE_NUM = "total"; // 用户喜欢的人总数

    public UserLikeInfo() {
    }

    /**
     * 解析UserLikeInfo
     */
    public static UserLikeInfo parseUserLikeInfo(JSONObject jsonObject) {
        // The object is created before any check, so this parser never returns null. Null input, a
        // failed reply or bad data all yield likeNum 0.
        UserLikeInfo userLikeInfo = new UserLikeInfo();
        if (null != jsonObject) {
            ApiResponse response = new ApiResponse(jsonObject.toString());
            if (response.isSuccess()) {
                JSONObject dataObj;
                try {
                    dataObj = new JSONObject(response.data.toString());
                    // optInt gives 0 when "total" is missing or cannot be read as a number.
                    userLikeInfo.likeNum = dataObj.optInt(KEY_PROPERTY_LIKE_NUM);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return userLikeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(likeNum);
    }

    public static final Parcelable.Creator<UserLikeInfo> CREATOR = new UserLikeInfoCreator();

    public UserLikeInfo(Parcel in) {
        likeNum = in.readInt();
    }
}
