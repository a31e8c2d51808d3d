/*
 * Holds a check outcome flag with its message and moves both through a Parcel, message first and
 * then the flag.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CheckBindStarInfoCreator;

public class CheckBindStarInfo implements Parcelable {
    public String message;
    public boolean checkResult;

    public static final Parcelable.Creator<CheckBindStarInfo> CREATOR = new CheckBindStarInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // The boolean travels as a byte, 1 for true and 0 for false, and the constructor reads any
        // non-zero byte back as true.
        dest.writeByte(this.checkResult ? (byte) 1 : (byte) 0);
    }

    public CheckBindStarInfo() {
    }

    public CheckBindStarInfo(Parcel in) {
        this.message = in.readString();
        this.checkResult = in.readByte() != 0;
    }
}
