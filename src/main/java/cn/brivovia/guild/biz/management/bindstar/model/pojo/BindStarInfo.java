/*
 * Carries one star candidate's account id, name, avatar URL, guild count and bound flag, and
 * flattens them to and from an Android Parcel so they can be passed between components.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BindStarInfoCreator;

public class BindStarInfo implements Parcelable {
    public long ucid;
    public String userName;
    public String photoUrl;
    public int guildTotal;
    public boolean hasBinded;

    public static final Parcelable.Creator<BindStarInfo> CREATOR = new BindStarInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them, so changing one
        // side without the other misaligns every later field.
        dest.writeLong(this.ucid);
        dest.writeString(this.userName);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.guildTotal);
        dest.writeByte(this.hasBinded ? (byte) 1 : (byte) 0);
    }

    public BindStarInfo() {
    }

    public BindStarInfo(Parcel in) {
        this.ucid = in.readLong();
        this.userName = in.readString();
        this.photoUrl = in.readString();
        this.guildTotal = in.readInt();
        this.hasBinded = in.readByte() != 0;
    }
}
