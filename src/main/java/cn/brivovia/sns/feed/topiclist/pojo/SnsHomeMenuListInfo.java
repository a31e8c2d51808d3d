/*
 * Holds one menu entry — its label, red-dot flag, icon resource and type — and writes it to and
 * reads it back from a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: string, byte, int, int.
 */
package cn.brivovia.sns.feed.topiclist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SnsHomeMenuListInfoCreator;

public class SnsHomeMenuListInfo implements Parcelable {

    public String mMenuItemStr; // 名称
    public boolean mHasRedPoint;//是否显示红点
    public int mIcon;//图标资源
    public int mType;

    public SnsHomeMenuListInfo() {
    }

    public static final Creator<SnsHomeMenuListInfo> CREATOR = new SnsHomeMenuListInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMenuItemStr);
        // The boolean is stored as byte 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(mHasRedPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(mIcon);
        dest.writeInt(mType);
    }

    public SnsHomeMenuListInfo(Parcel in) {
        mMenuItemStr = in.readString();
        mHasRedPoint = in.readByte() == 0 ? false : true;
        mIcon = in.readInt();
        mType = in.readInt();
    }
}
