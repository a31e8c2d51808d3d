/*
 * Holds one dynamic menu entry and moves it between JSON and the Parcel format. parseJson reads
 * "menuId" and "menuName", and the two Parcel methods carry the id, then the name, in that order.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.PublicAccountMenuInfoCreator;

/**
 * One item of a public account's dynamic menu: its id goes with the menu action request, its name is
 * what the menu shows.
 */
public class PublicAccountMenuInfo implements Parcelable {
    /**
     * Android looks up this field by name when rebuilding entries from a Parcel.
     */
    public static final Creator CREATOR = new PublicAccountMenuInfoCreator();

    public int id;
    public String name;

    public PublicAccountMenuInfo() {
    }

    /**
     * The id is read before the name, in the same order that writeToParcel writes them.
     */
    public PublicAccountMenuInfo(Parcel source) {
        id = source.readInt();
        name = source.readString();
    }

    /**
     * One entry of the menu list as paccount.menu.getList returns it ({menuId, menuName}).
     */
    public static PublicAccountMenuInfo parseJson(JSONObject json) {
        // A null object still returns an entry, with id 0 and a null name; a missing key gives 0
        // or "".
        PublicAccountMenuInfo info = new PublicAccountMenuInfo();
        if (json != null) {
            info.id = json.optInt("menuId");
            info.name = json.optString("menuName");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
