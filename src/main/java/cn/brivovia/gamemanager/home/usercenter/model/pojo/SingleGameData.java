/*
 * Tags one section of the single-player channel with a title and an int type, and holds its
 * payload as any Parcelable, so sections of different shapes can share one element type.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单机频道列表中的单个区域数据，对应 {@link #itemType}
 */
public class SingleGameData implements Parcelable {

    public String title;
    public int itemType;
    public Parcelable data;

    public static final Creator<SingleGameData> CREATOR = new Creator<SingleGameData>() {
        public SingleGameData createFromParcel(Parcel source) {
            return new SingleGameData(source);
        }

        public SingleGameData[] newArray(int size) {
            return new SingleGameData[size];
        }
    };

    public SingleGameData() {
    }

    public SingleGameData(Parcel source) {
        title = source.readString();
        itemType = source.readInt();
        // writeParcelable records the payload's concrete class, so readParcelable can rebuild
        // whatever type was stored, using this class's loader to find it.
        data = source.readParcelable(SingleGameData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(itemType);
        dest.writeParcelable(data, 0);
    }
}
