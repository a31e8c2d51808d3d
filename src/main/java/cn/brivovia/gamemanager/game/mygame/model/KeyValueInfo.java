/*
 * Parcelable form of a key/value row with an extra ext column, carried as three strings.
 */
package cn.brivovia.gamemanager.game.mygame.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.KeyValueInfoCreator;

/**
 * One row of the key_value table: key, value and an ext column.
 */
public class KeyValueInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new KeyValueInfoCreator();
    public String key;
    public String value;
    public String ext;

    public KeyValueInfo() {
    }

    public KeyValueInfo(Parcel parcel) {
        // Reads in the order writeToParcel writes: key, value, ext. Changing one side alone shifts
        // every field.
        key = parcel.readString();
        value = parcel.readString();
        ext = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(ext);
    }
}
