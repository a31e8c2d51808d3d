/*
 * Carries seven string statistics fields and can be built from a JSONObject or rebuilt from a
 * Parcel. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, because a Parcel is read back by position and not by name.
 */
package cn.brivovia.library.stat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.StatInfoCreator;

/**
 * 统计数据载体
 */
public class StatInfo implements Parcelable, Cloneable {
    /**
     * Uses Object's field-by-field copy. Every field is an immutable String, so the copy and the
     * original can be changed independently.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String action = "";
    public String a1 = "";
    public String a2 = "";
    public String a3 = "";
    /**
     * 广告区分字段
     */
    public String ada1 = "";
    public String adPosId = "";

    public String admId = "";

    public static final Creator<StatInfo> CREATOR = new StatInfoCreator();

    /**
     * Public route to the private Parcel constructor, reachable from outside the class, for
     * example from the creator held in CREATOR.
     */
    public StatInfo(Parcel source, StatInfoCreator creator) {
        this(source);
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field into the wrong member.
     */
    private StatInfo(Parcel source) {
        this.action = source.readString();
        this.a1 = source.readString();
        this.a2 = source.readString();
        this.a3 = source.readString();
        this.ada1 = source.readString();
        this.adPosId = source.readString();
        this.admId = source.readString();
    }

    public StatInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.a1);
        dest.writeString(this.a2);
        dest.writeString(this.a3);
        dest.writeString(this.ada1);
        dest.writeString(this.adPosId);
        dest.writeString(this.admId);
    }

    /**
     * Returns null for a null object. Keys are looked up by name, so their order here does not
     * matter, and optString turns a missing key into an empty string.
     */
    public static StatInfo parse(JSONObject jsonObject) {
        StatInfo statInfo = null;
        if (jsonObject != null) {
            statInfo = new StatInfo();
            statInfo.action = jsonObject.optString("action");
            statInfo.a1 = jsonObject.optString("a1");
            statInfo.a2 = jsonObject.optString("a2");
            statInfo.a3 = jsonObject.optString("a3");
            statInfo.ada1 = jsonObject.optString("ada1");
            statInfo.admId = jsonObject.optString("admId");
            statInfo.adPosId = jsonObject.optString("adPosId");
        }
        return statInfo;
    }

}
