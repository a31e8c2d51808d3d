/*
 * Holds one star member entry (ucid, user name and logo URL), filled from JSON by parse and moved
 * between Android components as a Parcelable; the write and read sides must list the fields in the
 * same order.
 */
package cn.brivovia.guild.biz.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;

public class Star implements Parcelable {
    /**
     * 	明星ucid
     */
    public int ucid;

    public String userName;

    public String logoUrl;

    /**
     * Gives null for a null array and an empty list for an empty one. All three fields use opt
     * getters, so absent keys give defaults, and the only element dropped (after logging) is one
     * that getJSONObject cannot read as an object.
     */
    public static ArrayList<Star> parse(JSONArray arrays) {
        if (arrays == null)
            return null;
        ArrayList<Star> stars = new ArrayList<Star>();
        int length = arrays.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item1 = arrays.getJSONObject(i);
                Star star1 = new Star();
                star1.ucid = item1.optInt("ucid");
                star1.userName = item1.optString("userName");
                star1.logoUrl = item1.optString("logoUrl");
                stars.add(star1);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return stars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.ucid);
        parcel.writeString(this.userName);
        parcel.writeString(this.logoUrl);
    }

    public static final Parcelable.Creator<Star> CREATOR = new Creator<Star>() {
        @Override
        public Star createFromParcel(Parcel parcel) {
            return new Star(parcel);
        }

        @Override
        public Star[] newArray(int i) {
            return new Star[i];
        }
    };

    public Star() {
    }

    public Star(Parcel parcel) {
        this.ucid = parcel.readInt();
        this.userName = parcel.readString();
        this.logoUrl = parcel.readString();
    }
}
