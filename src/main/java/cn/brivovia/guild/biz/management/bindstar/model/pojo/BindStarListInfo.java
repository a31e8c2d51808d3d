/*
 * Groups two star entries with a notice text and a second-confirmation text, and flattens them to
 * a Parcel by nesting each entry's own parceling between the string fields.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BindStarListInfoCreator;

public class BindStarListInfo implements Parcelable {
    public BindStarInfo unBindListInfo;
    public String noticeMsg;
    public BindStarInfo bindStarInfo;
    public String secondConfirmeMsg;

    public BindStarListInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either nested entry may be null; the write order here (entry, string, entry, string)
        // must match the reads in the Parcel constructor.
        dest.writeParcelable(this.unBindListInfo, 0);
        dest.writeString(this.noticeMsg);
        dest.writeParcelable(this.bindStarInfo, 0);
        dest.writeString(this.secondConfirmeMsg);
    }

    public BindStarListInfo(Parcel in) {
        // BindStarInfo's class loader is passed so the nested type can be resolved while
        // unmarshalling.
        this.unBindListInfo = in.readParcelable(BindStarInfo.class.getClassLoader());
        this.noticeMsg = in.readString();
        this.bindStarInfo = in.readParcelable(BindStarInfo.class.getClassLoader());
        this.secondConfirmeMsg = in.readString();
    }

    public static final Parcelable.Creator<BindStarListInfo> CREATOR = new BindStarListInfoCreator();
}
