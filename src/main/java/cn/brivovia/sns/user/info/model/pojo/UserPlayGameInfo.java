/*
 * Holds the list of games a user plays and a flag saying whether that section is closed.
 * parseUserPlayGameInfo unwraps a server reply through ApiResponse and builds each entry with
 * UserPlayGame.parseUserPlayGame. In the Parcel the typed list comes first, followed by one flag
 * byte, and both are read back in that order.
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
import unnamed.UserPlayGameInfoCreator;

/**
 * 个人中心，个人游戏信息列表
 */
public class UserPlayGameInfo implements Parcelable {

    public ArrayList<UserPlayGame> userPlayGameList = new ArrayList<UserPlayGame>(); // 我玩过的游戏列表
    public boolean isClosed = false; // 是否关闭

    public UserPlayGameInfo(Parcel in, UserPlayGameInfoCreator creator) {
        this(in);
    }

    public UserPlayGameInfo() {
    }

    /**
     * 解析UserPlayGameInfo
     */
    public static UserPlayGameInfo parseUserPlayGameInfo(JSONObject jsonObject) {
        // Returns null for null input, for a failed reply, or when the data cannot be parsed as a
        // JSON object.
        UserPlayGameInfo userPlayGameInfo = null;
        if (null != jsonObject) {
            ApiResponse response = new ApiResponse(jsonObject.toString());
            if (response.isSuccess()) {
                JSONObject dataObj;
                try {
                    dataObj = new JSONObject(response.data.toString());
                    userPlayGameInfo = new UserPlayGameInfo();
                    userPlayGameInfo.isClosed = dataObj.optBoolean("isClosed");
                    // optJSONArray returns null when "list" is absent, so the object keeps its
                    // initial empty list and parsing does not fail.
                    JSONArray listArray = dataObj.optJSONArray("list");
                    if (null != listArray) {
                        int length = listArray.length();
                        // An array that is present but empty still replaces the list, which leaves
                        // it empty.
                        userPlayGameInfo.userPlayGameList = new ArrayList<UserPlayGame>();
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws on an element that is not an object. The catch
                            // keeps the games read before that element, and the object is still
                            // returned.
                            userPlayGameInfo.userPlayGameList.add(UserPlayGame.parseUserPlayGame(listArray
                                    .getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return userPlayGameInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userPlayGameList);
        dest.writeByte(isClosed ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<UserPlayGameInfo> CREATOR = new UserPlayGameInfoCreator();

    private UserPlayGameInfo(Parcel in) {
        // The list must exist before readTypedList fills it in place.
        userPlayGameList = new ArrayList<UserPlayGame>();
        in.readTypedList(userPlayGameList, UserPlayGame.CREATOR);
        isClosed = in.readByte() != 0;
    }
}
