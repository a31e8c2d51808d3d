/*
 * Adm describes one ad entry that points at a game. parse builds it from JSON, and it passes
 * between components as a Parcelable. Stat.create(Adm, ...) reads its gameId, admId and adpId to
 * tag statistics events.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.AdmCreator;

public class Adm implements Parcelable {
    public int adpId;
    public String imageUrl;
    public String adWord;
    public int gameId;
    public int admType;
    public int admId;
    public String gameName;
    public long modifyTime;
    public String url;
    public String p1;
    public int commentTotal;

    public Adm() {
    }

    public Adm(Parcel in, AdmCreator creator) {
        this(in);
    }

    /**
     * The field order here mirrors writeToParcel, including the single long modifyTime between
     * gameName and url. A mismatch would shift every later value.
     */
    private Adm(Parcel in) {
        this.adpId = in.readInt();
        this.imageUrl = in.readString();
        this.adWord = in.readString();
        this.gameId = in.readInt();
        this.admType = in.readInt();
        this.admId = in.readInt();
        this.gameName = in.readString();
        this.modifyTime = in.readLong();
        this.url = in.readString();
        this.p1 = in.readString();
        this.commentTotal = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.adpId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.adWord);
        dest.writeInt(this.gameId);
        dest.writeInt(this.admType);
        dest.writeInt(this.admId);
        dest.writeString(this.gameName);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.url);
        dest.writeString(this.p1);
        dest.writeInt(this.commentTotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Adm> CREATOR = new AdmCreator();

    /**
     * A null argument gives null instead of throwing. gameId, admType, admId and commentTotal fall
     * back to -1 when absent, and Stat.create later turns such ids into empty strings because it
     * only formats ids above 0. adpId is not taken from the JSON and stays 0 here. modifyTime
     * falls back to 0 and the strings to empty.
     */
    public static Adm parse(JSONObject jo) {
        if (jo == null)
            return null;
        Adm adm = new Adm();
        adm.imageUrl = jo.optString("imageUrl");
        adm.adWord = jo.optString("adWord");
        adm.gameId = jo.optInt("gameId", -1);
        adm.admType = jo.optInt("admType", -1);
        adm.admId = jo.optInt("admId", -1);
        adm.gameName = jo.optString("gameName");
        adm.modifyTime = jo.optLong("modifyTime");
        adm.url = jo.optString("url");
        adm.p1 = jo.optString("p1");
        adm.commentTotal = jo.optInt("commentTotal", -1);
        return adm;
    }

}
