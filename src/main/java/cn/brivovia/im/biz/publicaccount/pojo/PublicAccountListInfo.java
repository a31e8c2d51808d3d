/*
 * Holds one row of the public account list and moves it between JSON and the Parcel format.
 * parseArray walks every key of a response object and parses each object element of each array
 * value through the private parseJson. Rows from several arrays therefore end up in one list, in
 * the order that keys() returns the keys. PublicAccountListFragment later overwrites sortLetters
 * before sorting.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PublicAccountListInfoCreator;

/**
 * 公众号列表项
 */
public class PublicAccountListInfo implements Parcelable {
    public static final Creator CREATOR = new PublicAccountListInfoCreator();

    public long paId;
    public String name;
    public String logoUrl;
    public String summary;
    /**
     * 3 marks an account of the game platform.
     */
    public int platForm;
    public int receiveType;
    /**
     * Set to a letter from "A" to "Z", or to "#", by the list fragment before sorting, which
     * replaces the JSON value.
     */
    public String sortLetters;

    public PublicAccountListInfo() {
    }

    /**
     * Read order must mirror writeToParcel.
     */
    public PublicAccountListInfo(Parcel source) {
        paId = source.readLong();
        name = source.readString();
        logoUrl = source.readString();
        summary = source.readString();
        platForm = source.readInt();
        receiveType = source.readInt();
        sortLetters = source.readString();
    }

    /**
     * Flattens every array value of the object into one list (e.g. "list"); a key whose value is
     * not an array is skipped, and a non-object element is skipped.
     */
    public static ArrayList<PublicAccountListInfo> parseArray(JSONObject json) {
        ArrayList<PublicAccountListInfo> list = new ArrayList<>();
        if (json == null) {
            // A null object gives an empty list, never null.
            return list;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            // For example, {"list":[{...},{...}],"total":2} yields two rows, because "total" is
            // not an array.
            JSONArray array = json.optJSONArray(keys.next());
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(parseJson(item));
                }
            }
        }
        return list;
    }

    private static PublicAccountListInfo parseJson(JSONObject json) {
        PublicAccountListInfo info = new PublicAccountListInfo();
        info.paId = json.optLong("paId");
        // The name comes from "paName" and platForm from "platform"; missing keys give "" or 0.
        info.name = json.optString("paName");
        info.logoUrl = json.optString("logoUrl");
        info.summary = json.optString("summary");
        info.platForm = json.optInt("platform");
        info.receiveType = json.optInt("receiveType");
        info.sortLetters = json.optString("sortLetters");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(summary);
        // platForm sits between summary and receiveType here, and the Parcel constructor reads it
        // at the same position.
        dest.writeInt(platForm);
        dest.writeInt(receiveType);
        dest.writeString(sortLetters);
    }
}
