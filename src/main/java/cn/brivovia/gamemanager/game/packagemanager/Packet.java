/*
 * Describes one game data package on storage, linking its APK package and game to its root
 * entries, install path, logo address and size. Instances come from parse on a JSON object or from
 * the full constructor. writeToParcel writes every field in declaration order, and PacketCreator
 * reads them back in that same order.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.PacketCreator;

public class Packet implements Parcelable {
    public int apkpkgId;

    public int gameId;

    public String apkpkgName;

    public String gameName;

    public String datapkgRootEntries;

    public String datapkgInstallPath;

    /**
     * PacketManagerFragment parses this as a URI: the last path segment names the cached logo
     * file, and the full value is the download address.
     */
    public String logoImagePath;

    public long datapkgFileSize;

    public Packet() {
    }

    /**
     * Absent keys give 0 for numbers and empty strings for text, so parsed string fields are never
     * null.
     */
    public static Packet parse(JSONObject jo) {
        Packet packet = new Packet();
        packet.apkpkgId = jo.optInt("apkpkgId");
        packet.gameId = jo.optInt("gameId");
        packet.apkpkgName = jo.optString("apkpkgName");
        packet.gameName = jo.optString("gameName");
        packet.datapkgRootEntries = jo.optString("datapkgRootEntries");
        packet.datapkgInstallPath = jo.optString("datapkgInstallPath");
        packet.logoImagePath = jo.optString("logoImagePath");
        // Read with optLong, so a size above the int range (about 2 GB) keeps its value
        // in the long field.
        packet.datapkgFileSize = jo.optLong("datapkgFileSize");
        return packet;
    }

    public Packet(int apkpkgId, int gameId, String apkpkgName, String gameName, String datapkgRootEntries, String datapkgInstallPath, String logoImagePath,
            long datapkgFileSize) {
        this.apkpkgId = apkpkgId;
        this.gameId = gameId;
        this.apkpkgName = apkpkgName;
        this.gameName = gameName;
        this.datapkgRootEntries = datapkgRootEntries;
        this.datapkgInstallPath = datapkgInstallPath;
        this.logoImagePath = logoImagePath;
        this.datapkgFileSize = datapkgFileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(apkpkgId);
        out.writeInt(gameId);
        out.writeString(apkpkgName);
        out.writeString(gameName);
        out.writeString(datapkgRootEntries);
        out.writeString(datapkgInstallPath);
        out.writeString(logoImagePath);
        out.writeLong(datapkgFileSize);
    }

    public static final Parcelable.Creator<Packet> CREATOR = new PacketCreator();
}
