/*
 * Holds the details of one guild squad, built from a JSON object by parser and passed between
 * Android components as a Parcelable. parser and the Parcel pair each set the same ten fields, and
 * writeToParcel and the private constructor must keep those fields in the same order.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ArmyGroupInfoDetailCreator;

public class ArmyGroupInfoDetail implements Parcelable {

    public int id;
    public String name;
    public String logoUrl;
    public long ownerUcid;
    public String ownerName;
    public int totalMember;
    public int msgReceiveType;
    public String announcement;
    public long gameId;
    public String gameName;

    /**
     * Forwards to the private Parcel constructor so code outside the class can rebuild an instance
     * from a parcel.
     */
    public ArmyGroupInfoDetail(Parcel in, ArmyGroupInfoDetailCreator creator) {
        this(in);
    }

    /**
     * Returns null only for a null object; missing keys fall back to 0 from optInt and optLong and
     * to an empty string from optString, so a caller needs only a null check on the result; each
     * key matches its field name.
     */
    public static ArmyGroupInfoDetail parser(JSONObject json){
        ArmyGroupInfoDetail infoDetail = null;
        if(json!=null){
            infoDetail = new ArmyGroupInfoDetail();
            infoDetail.id = json.optInt("id");
            infoDetail.name = json.optString("name");
            infoDetail.logoUrl = json.optString("logoUrl");
            infoDetail.ownerUcid = json.optLong("ownerUcid");
            infoDetail.ownerName = json.optString("ownerName");
            infoDetail.totalMember = json.optInt("totalMember");
            infoDetail.msgReceiveType = json.optInt("msgReceiveType");
            infoDetail.announcement = json.optString("announcement");
            infoDetail.gameId = json.optLong("gameId");
            infoDetail.gameName = json.optString("gameName");
        }

        return infoDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeLong(ownerUcid);
        dest.writeString(ownerName);
        dest.writeInt(totalMember);
        dest.writeInt(msgReceiveType);
        dest.writeString(announcement);
        dest.writeLong(gameId);
        dest.writeString(gameName);
    }

    public static final Creator<ArmyGroupInfoDetail> CREATOR = new ArmyGroupInfoDetailCreator();

    public ArmyGroupInfoDetail() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, so any new field must go in the same
     * position in both methods.
     */
    private ArmyGroupInfoDetail(Parcel in) {
        id = in.readInt();
        name = in.readString();
        logoUrl = in.readString();
        ownerUcid = in.readLong();
        ownerName = in.readString();
        totalMember = in.readInt();
        msgReceiveType = in.readInt();
        announcement = in.readString();
        gameId = in.readLong();
        gameName = in.readString();
    }

}
