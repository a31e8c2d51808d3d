/*
 * One user's profile values, filled either from server JSON by parseJson and parseJsonArr or from
 * a Parcel. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order and types. CREATOR, built by GuildUserInfoCreator, is what Parcelable uses to rebuild
 * instances.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GuildUserInfoCreator;
import unnamed.ToastUtil;

/**
 * User shown on a feed topic or comment (author, commenter, liked user), built from server JSON or
 * from a Parcel.
 */
public class GuildUserInfo implements Parcelable {

    /**
     * Required by Parcelable for unparcelling.
     */
    public static final Creator<GuildUserInfo> CREATOR = new GuildUserInfoCreator();

    private long ucid;

    private String name;

    private String avatar;

    private int gender;

    private int biggieFlag;

    private int level;

    private int mbStatus;

    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBiggieFlag() {
        return biggieFlag;
    }

    public void setBiggieFlag(int biggieFlag) {
        this.biggieFlag = biggieFlag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMbStatus(int mbStatus) {
        this.mbStatus = mbStatus;
    }

    /**
     * Returns null for a null array and an empty list for an empty array. Each element goes
     * through parseJson, so if ToastUtil.getJsonObject gives null for an element, a null entry is
     * added rather than dropped.
     */
    public static ArrayList<GuildUserInfo> parseJsonArr(JSONArray jsonArr) {
        if (jsonArr == null) {
            return null;
        }
        ArrayList<GuildUserInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            list.add(parseJson(ToastUtil.getJsonObject(jsonArr, i)));
        }
        return list;
    }

    /**
     * Missing keys take the opt defaults: 0 for the numbers and an empty string for name and
     * avatar.
     */
    public static GuildUserInfo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildUserInfo info = new GuildUserInfo();
        info.setUcid(json.optLong("ucid"));
        info.setName(json.optString("name"));
        info.setAvatar(json.optString("avatar"));
        info.setGender(json.optInt("gender"));
        info.setBiggieFlag(json.optInt("biggieFlag"));
        info.setLevel(json.optInt("level"));
        info.setMbStatus(json.optInt("mbStatus"));
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: one long, two strings, then four ints.
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(biggieFlag);
        dest.writeInt(level);
        dest.writeInt(mbStatus);
    }

    /**
     * Reads in exactly the order that writeToParcel wrote.
     */
    public GuildUserInfo(Parcel in) {
        ucid = in.readLong();
        name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        biggieFlag = in.readInt();
        level = in.readInt();
        mbStatus = in.readInt();
    }

    /**
     * Used by parseJson; all fields start at 0 or null.
     */
    public GuildUserInfo() {
    }
}
