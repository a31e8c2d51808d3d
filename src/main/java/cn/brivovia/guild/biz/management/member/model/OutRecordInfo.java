/*
 * Holds one guild leave record: who left, when, how the leaving was described, and which member
 * processed it. It is built from JSON by parse or parseList and moved between components as a
 * Parcelable. Its read and write orders must stay identical.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.OutRecordInfoCreator;

/**
 * 退出帮会消息实体类
 */
public class OutRecordInfo implements Parcelable {

    /**
     * 用户ID
     */
    public long ucId;

    /**
     * 用户名称
     */
    public String userName;


    /**
     * 离开时间
     */
    public long quitTime;

    /**
     * 离开方式描述
     */
    public String quitDesc;

    /**
     * 操作者
     */
    public long processorUcid;
    public String processorName;

    /**
     * 供 Creator 调用
     */
    public OutRecordInfo(Parcel parcel, OutRecordInfoCreator creator) {
        this(parcel);
    }

    /**
     * There is no null check here, unlike InRecordInfo.parse, so jUser must be non-null or a
     * NullPointerException follows. Absent keys take the opt* defaults.
     */
    public static OutRecordInfo parse(JSONObject jUser) {
        OutRecordInfo userInfo = new OutRecordInfo();
        userInfo.ucId = jUser.optLong("ucid");
        userInfo.userName = jUser.optString("userName");
        userInfo.quitDesc = jUser.optString("quitDesc");
        userInfo.quitTime = jUser.optLong("quitTime");
        userInfo.processorUcid = jUser.optLong("processorUcid");
        userInfo.processorName = jUser.optString("processorName");
        return userInfo;
    }

    /**
     * Returns null for null or empty input. Otherwise it adds one entry per index, so the list
     * length equals the array length, and parse receives whatever ToastUtil.getJsonObject returns
     * for that index.
     */
    public static ArrayList<OutRecordInfo> parseList(JSONArray array) {
        if (null == array || array.length() == 0) {
            return null;
        }
        ArrayList<OutRecordInfo> entries = new ArrayList<OutRecordInfo>(array.length());
        for (int i = 0; i < array.length(); i++) {
            entries.add(OutRecordInfo.parse(ToastUtil.getJsonObject(array, i)));
        }
        return entries;
    }

    public OutRecordInfo() {

    }

    /**
     * Reads id, name, time, description, processor id and processor name, the same order
     * writeToParcel uses.
     */
    private OutRecordInfo(Parcel parcel) {
        this.ucId = parcel.readLong();
        this.userName = parcel.readString();
        this.quitTime = parcel.readLong();
        this.quitDesc = parcel.readString();
        this.processorUcid = parcel.readLong();
        this.processorName = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucId);
        dest.writeString(userName);
        dest.writeLong(quitTime);
        dest.writeString(quitDesc);
        dest.writeLong(processorUcid);
        dest.writeString(processorName);
    }

    public static final Creator<OutRecordInfo> CREATOR = new OutRecordInfoCreator();

}
