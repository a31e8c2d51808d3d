package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PublicAccountMenuInfoCreator;

/**
 * One item of a public account's dynamic menu; its id goes with the menu action request.
 */
public class PublicAccountMenuInfo implements Parcelable {
    public static final Creator CREATOR = new PublicAccountMenuInfoCreator();

    public int id;

    public PublicAccountMenuInfo() {
    }

    public PublicAccountMenuInfo(Parcel source) {
        id = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }
}
