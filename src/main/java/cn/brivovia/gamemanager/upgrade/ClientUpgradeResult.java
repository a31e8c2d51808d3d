/*
 * Holds the result of a client upgrade check, filled from JSON by parse or rebuilt from a Parcel
 * through ClientUpgradeResultCreator. parse passes null as the optString fallback, so missing text
 * fields stay null instead of becoming empty strings. size and force fall back to 0 and false.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ClientUpgradeResultCreator;

/**
 * 客户端升级检查结果：新版本的版本名、说明、下载地址、大小、发布时间，以及是否强制升级
 */
public class ClientUpgradeResult implements Parcelable {

    public static final Parcelable.Creator<ClientUpgradeResult> CREATOR = new ClientUpgradeResultCreator();

    public String versionName;
    public String description;
    public String downloadUrl;
    /**
     * 安装包大小（字节）
     */
    public long size;
    public String uploadTime;
    public boolean force;

    public ClientUpgradeResult() {
    }

    /**
     * Absent keys keep their defaults (null strings, size 0, not forced).
     */
    public static ClientUpgradeResult parse(JSONObject json) {
        // json must not be null; its methods are called on it directly.
        ClientUpgradeResult result = new ClientUpgradeResult();
        result.versionName = json.optString("versionName", null);
        result.description = json.optString("description", null);
        result.downloadUrl = json.optString("downloadUrl", null);
        result.size = json.optLong("size");
        result.uploadTime = json.optString("uploadTime", null);
        // optBoolean also accepts the strings "true" and "false" in any letter case; any other
        // value gives false.
        result.force = json.optBoolean("force");
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in the Parcel constructor.
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeLong(size);
        dest.writeString(uploadTime);
        dest.writeInt(force ? 1 : 0);
    }

    /**
     * Reads the six values in the order writeToParcel writes them; force comes back true for any
     * nonzero int.
     */
    public ClientUpgradeResult(Parcel source, ClientUpgradeResultCreator creator) {
        versionName = source.readString();
        description = source.readString();
        downloadUrl = source.readString();
        size = source.readLong();
        uploadTime = source.readString();
        force = source.readInt() != 0;
    }
}
