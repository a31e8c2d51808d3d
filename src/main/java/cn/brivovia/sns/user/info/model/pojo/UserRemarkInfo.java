/*
 * Models the remark text for a user, built from a JSON response and passed between components as a
 * Parcelable that holds one string.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.UserRemarkInfoCreator;

/**
 * The remark the viewer has set for a user.
 */
public class UserRemarkInfo implements Parcelable {
    public static final String PARAM_KEY_REMARK = "remark";

    public String remark;

    /**
     * Reads the remark from "data" when present and from the top level otherwise; null for null
     * input.
     */
    public static UserRemarkInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Responses may wrap the payload in a "data" object; when one is found, the remark is read
        // from it instead of the top level.
        JSONObject data = ToastUtil.getJsonObject(json, "data");
        if (data != null) {
            json = data;
        }
        UserRemarkInfo userRemarkInfo = new UserRemarkInfo();
        // Gives null, not an empty string, when the key is absent.
        userRemarkInfo.remark = json.optString(PARAM_KEY_REMARK, null);
        return userRemarkInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields in the same order they are written here;
        // today that is just the remark string.
        dest.writeString(this.remark);
    }

    public UserRemarkInfo() {
    }

    public UserRemarkInfo(Parcel in) {
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<UserRemarkInfo> CREATOR = new UserRemarkInfoCreator();
}
