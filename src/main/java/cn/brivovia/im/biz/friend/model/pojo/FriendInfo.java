/*
 * Friend entry that adds sortLetters to the base user fields and is built from server JSON, from
 * an existing BaseUserInfo, or from a Parcel. parseArray walks every key of an object whose values
 * are arrays, converts each array with parseToList, and concatenates the results; parseToList
 * turns each element into a FriendInfo with parseToObject. Its own Parcel format puts sortLetters
 * first, then ucid, name, logoUrl, receiveType and followStatus; gender and age are not carried.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FriendInfoCreator;
import unnamed.StringUtil;

/**
 * 朋友实体
 */
public class FriendInfo extends BaseUserInfo implements Parcelable {
    /**
     * This field shadows BaseUserInfo.CREATOR, so unparceling a FriendInfo goes through
     * FriendInfoCreator and the layout defined in this class.
     */
    public static final Creator<FriendInfo> CREATOR = new FriendInfoCreator();
    public String sortLetters;

    // Lets the creator reach the private parcel constructor.
    public FriendInfo(Parcel parcel, FriendInfoCreator creator) {
        this(parcel);
    }

    /**
     * The implicit super() sets gender to 2, and gender and age are not in this parcel, so after a
     * round trip they read 2 and 0. Read order must match writeToParcel.
     */
    private FriendInfo(Parcel parcel) {
        sortLetters = parcel.readString();
        ucid = parcel.readLong();
        name = parcel.readString();
        logoUrl = parcel.readString();
        receiveType = parcel.readInt();
        followStatus = parcel.readInt();
    }

    public static ArrayList<FriendInfo> parseArray(JSONObject json) {
        // A null or blank object gives null, but an empty object "{}" is not blank and gives an
        // empty list.
        if (json != null && !StringUtil.isBlank(json.toString())) {
            Iterator<String> keys = json.keys();
            ArrayList<FriendInfo> arrayList2 = new ArrayList<>();
            while (keys.hasNext()) {
                // optJSONArray yields null when a key's value is not an array; parseToList then
                // returns null and that key adds nothing. Groups are appended in the order the key
                // iterator returns them.
                ArrayList<FriendInfo> arrayList = parseToList(json.optJSONArray(keys.next()));
                if (arrayList != null) {
                    arrayList2.addAll(arrayList);
                }
            }
            return arrayList2;
        }
        return null;
    }

    public static ArrayList<FriendInfo> parseToList(JSONArray array) {
        int i = 0;
        // Null and empty arrays both return null, not an empty list, so callers must check for
        // null.
        if (array == null) {
            i = 0;
        }
        else {
            i = array.length();
        }
        if (i == 0) {
            return null;
        }
        ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();
        for (int j = 0; j < i; ++j) {
            // An element that is not an object still becomes a FriendInfo, with ucid 0 and gender
            // 2, because parseToObject returns an instance even for null input.
            final FriendInfo friendInfo = parseToObject(array.optJSONObject(j));
            if (friendInfo != null) {
                list.add(friendInfo);
            }
        }
        return list;
    }

    public static FriendInfo parseToObject(JSONObject json) {
        FriendInfo friendInfo = new FriendInfo();
        // Missing keys give 0 or ""; followStatus, gender and age are never read from JSON.
        if (json != null) {
            friendInfo.ucid = json.optLong("ucid");
            friendInfo.logoUrl = json.optString("logoUrl");
            friendInfo.name = json.optString("name");
            friendInfo.sortLetters = json.optString("sortLetters");
            friendInfo.receiveType = json.optInt("receiveType");
        }
        return friendInfo;
    }

    public FriendInfo() {

    }

    /**
     * Copies five fields; gender keeps its default of 2 and age stays 0, and a null argument
     * leaves every field at its default.
     */
    public FriendInfo(BaseUserInfo baseUserInfo) {
        if (baseUserInfo != null) {
            ucid = baseUserInfo.ucid;
            logoUrl = baseUserInfo.logoUrl;
            name = baseUserInfo.name;
            receiveType = baseUserInfo.receiveType;
            followStatus = baseUserInfo.followStatus;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sortLetters goes first, ahead of the base fields, matching the read order in the private
        // constructor.
        dest.writeString(sortLetters);
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeInt(receiveType);
        dest.writeInt(followStatus);
    }
}
