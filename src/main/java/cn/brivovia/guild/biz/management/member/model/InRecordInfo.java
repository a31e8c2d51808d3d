/*
 * Holds one join record: user id, name and join time. It is built from JSON by parse or parseList
 * and carried between components as a Parcelable. The Parcel order is name, id, time, unlike the
 * field declaration order, and the private constructor must keep matching writeToParcel.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InRecordInfoCreator;
import unnamed.ToastUtil;

/**
 * 入帮记录实体对象
 */
public class InRecordInfo implements Parcelable {

    /**
     * 用户ID
     */
    public long ucId;

    /**
     * 用户名称
     */
    public String userName;

    /**
     * 加入时间
     */
    public long createTime;

    /**
     * 供 Creator 调用
     */
    public InRecordInfo(Parcel parcel, InRecordInfoCreator creator) {
        this(parcel);
    }

    /**
     * Returns null for a null object; missing keys fall back to the opt* defaults of 0 or an empty
     * string.
     */
    public static InRecordInfo parse(JSONObject jUser) {
        if (null == jUser) {
            return null;
        }
        InRecordInfo userInfo = new InRecordInfo();
        userInfo.userName = jUser.optString("userName");
        userInfo.ucId = jUser.optLong("ucid");
        userInfo.createTime = jUser.optLong("createTime");
        return userInfo;
    }

    /**
     * Null or empty input returns null rather than an empty list. Otherwise each index adds
     * exactly one entry, so the result length always equals the array length. If
     * ToastUtil.getJsonObject yields null for an index, that slot holds null.
     */
    public static ArrayList<InRecordInfo> parseList(JSONArray array) {
        if (null == array || array.length() == 0) {
            return null;
        }
        ArrayList<InRecordInfo> entries = new ArrayList<InRecordInfo>(array.length());
        for (int i = 0; i < array.length(); i++) {
            entries.add(InRecordInfo.parse(ToastUtil.getJsonObject(array, i)));
        }
        return entries;
    }

    public InRecordInfo() {

    }

    private InRecordInfo(Parcel parcel) {
        this.userName = parcel.readString();
        this.ucId = parcel.readLong();
        this.createTime = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeLong(ucId);
        dest.writeLong(createTime);

    }

    public static final Creator<InRecordInfo> CREATOR = new InRecordInfoCreator();
}
