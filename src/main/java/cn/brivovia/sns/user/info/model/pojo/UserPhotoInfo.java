/*
 * Holds a user's album photo list and a flag saying whether the album is closed.
 * parseUserPhotoInfo unwraps a server reply with ApiResponse, reads "isClosed" and the "list"
 * array, and builds each entry with UserPhoto.parseUserPhoto. In the Parcel the typed list comes
 * first, followed by one flag byte.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserPhotoInfoCreator;

/**
 * 用户相册列表信息
 */
public class UserPhotoInfo implements Parcelable {
    public ArrayList<UserPhoto> userPhotoList = new ArrayList<UserPhoto>(); // 相册的图片列表
    public boolean isClosed = false; // 用户相册是否关闭

    public UserPhotoInfo(Parcel in, UserPhotoInfoCreator creator) {
        this(in);
    }

    public UserPhotoInfo() {
    }

    /**
     * 解析UserPhotoInfo
     */
    public static UserPhotoInfo parseUserPhotoInfo(JSONObject jsonObject) {
        // Returns null for null input, for a failed reply, or when the data is not a JSON object.
        UserPhotoInfo userPhotoInfo = null;
        if (null != jsonObject) {
            ApiResponse response = new ApiResponse(jsonObject.toString());
            if (response.isSuccess()) {
                JSONObject dataObj;
                try {
                    dataObj = new JSONObject(response.data.toString());
                    userPhotoInfo = new UserPhotoInfo();
                    userPhotoInfo.isClosed = dataObj.optBoolean("isClosed");
                    // getJSONArray throws if "list" is missing or is not an array. The catch then
                    // returns the object with isClosed already set and the initial empty list.
                    JSONArray listArray = dataObj.getJSONArray("list");
                    if (null != listArray && listArray.length() > 0) {
                        int length = listArray.length();
                        userPhotoInfo.userPhotoList = new ArrayList<UserPhoto>();
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws on an element that is not an object, and the
                            // returned list keeps the entries parsed before it. parseUserPhoto
                            // never yields null for the non-null elements it receives here.
                            userPhotoInfo.userPhotoList.add(UserPhoto.parseUserPhoto(listArray.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return userPhotoInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userPhotoList);
        dest.writeByte(isClosed ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<UserPhotoInfo> CREATOR = new UserPhotoInfoCreator();

    private UserPhotoInfo(Parcel in) {
        userPhotoList = new ArrayList<UserPhoto>();
        in.readTypedList(userPhotoList, UserPhoto.CREATOR);
        isClosed = in.readByte() != 0;
    }
}
