/*
 * Holds a public account's details and carries them between JSON, the Parcel format and a
 * field-by-field constructor. parseJson fills everything except modifyTime and menuInfoJson. Those
 * two are set only through the long constructor or by direct assignment, for example by the menu
 * reply listener, which stores the menu string. The Parcel constructor and writeToParcel carry all
 * twelve fields, including platform, in one fixed order.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.PublicAccountInfoCreator;

/**
 * 公众号详情
 */
public class PublicAccountInfo implements Parcelable {
    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new PublicAccountInfoCreator();

    public long paId;
    public String name;
    public String logoUrl;
    public String summary;
    public int type;
    public boolean isAuthenticated;
    public String authenticationName;
    public int receiveType;
    public boolean isSubscribed;
    /**
     * Not read from JSON; it stays 0 unless it is passed to the long constructor or assigned
     * directly.
     */
    public long modifyTime;
    /**
     * The menu list as the menu request returns it (a JSON array string).
     */
    public String menuInfoJson;
    /**
     * 3 marks an account of the game platform.
     */
    public int platform;

    /**
     * Used by parseJson, which fills the public fields afterwards.
     */
    public PublicAccountInfo() {
    }

    /**
     * Argument order follows the columns of the public_account_model table.
     */
    public PublicAccountInfo(long paId, String name, String logoUrl, String summary, int type,
                             boolean isAuthenticated, String authenticationName, int receiveType,
                             boolean isSubscribed, long modifyTime, String menuInfoJson) {
        // platform is not a parameter of this constructor, so objects built this way keep platform
        // at 0.
        this.paId = paId;
        this.name = name;
        this.logoUrl = logoUrl;
        this.summary = summary;
        this.type = type;
        this.isAuthenticated = isAuthenticated;
        this.authenticationName = authenticationName;
        this.receiveType = receiveType;
        this.isSubscribed = isSubscribed;
        this.modifyTime = modifyTime;
        this.menuInfoJson = menuInfoJson;
    }

    /**
     * Read order must mirror writeToParcel.
     */
    public PublicAccountInfo(Parcel source) {
        paId = source.readLong();
        name = source.readString();
        logoUrl = source.readString();
        summary = source.readString();
        type = source.readInt();
        // Booleans travel as ints: any non-zero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        isAuthenticated = source.readInt() != 0;
        authenticationName = source.readString();
        receiveType = source.readInt();
        isSubscribed = source.readInt() != 0;
        modifyTime = source.readLong();
        menuInfoJson = source.readString();
        platform = source.readInt();
    }

    /**
     * Missing fields keep their defaults (0, false, "").
     */
    public static PublicAccountInfo parseJson(JSONObject json) {
        // A null json yields an object holding only the Java defaults: paId 0, null strings and
        // false flags, not "".
        PublicAccountInfo info = new PublicAccountInfo();
        if (json != null) {
            info.paId = json.optLong("paId");
            // The name comes from the "paName" key, not from "name".
            info.name = json.optString("paName");
            info.logoUrl = json.optString("logoUrl");
            info.summary = json.optString("summary");
            info.type = json.optInt("type");
            // optBoolean also accepts the strings "true" and "false"; any other value gives false.
            info.isAuthenticated = json.optBoolean("isAuthenticated");
            info.authenticationName = json.optString("authenticationName");
            info.receiveType = json.optInt("receiveType");
            info.isSubscribed = json.optBoolean("isSubscribed");
            info.platform = json.optInt("platform");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(summary);
        dest.writeInt(type);
        // Written as 1 or 0, which the Parcel constructor turns back into the two flags.
        dest.writeInt(isAuthenticated ? 1 : 0);
        dest.writeString(authenticationName);
        dest.writeInt(receiveType);
        dest.writeInt(isSubscribed ? 1 : 0);
        dest.writeLong(modifyTime);
        dest.writeString(menuInfoJson);
        dest.writeInt(platform);
    }
}
