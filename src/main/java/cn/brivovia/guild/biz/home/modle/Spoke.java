/*
 * Holds one spokesman entry (ucid, user name and logo URL), built from a JSON array by parse and
 * passed between Android components as a Parcelable; writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package cn.brivovia.guild.biz.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;

public class Spoke implements Parcelable {
    /**
     * 	发言人ucid
     */
    public int ucid;

    public String userName;

    public String logoUrl;

    /**
     * Returns null for a null array. Every field uses an opt getter, so missing keys give defaults
     * instead of errors. An element is skipped, after logging, only when it is not a JSON object:
     * for [{...}, 5, {...}] the result holds two entries.
     */
    public static ArrayList<Spoke> parse(JSONArray arrays) {
        if (arrays == null)
            return null;
        ArrayList<Spoke> spokes = new ArrayList<Spoke>();
        int length = arrays.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item1 = arrays.getJSONObject(i);
                Spoke spoke1 = new Spoke();
                spoke1.ucid = item1.optInt("ucid");
                spoke1.userName = item1.optString("userName");
                spoke1.logoUrl = item1.optString("logoUrl");
                spokes.add(spoke1);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return spokes;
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

    public static final Parcelable.Creator<Spoke> CREATOR = new Creator<Spoke>() {
        @Override
        public Spoke createFromParcel(Parcel parcel) {
            return new Spoke(parcel);
        }

        @Override
        public Spoke[] newArray(int i) {
            return new Spoke[i];
        }
    };

    public Spoke() {
    }

    public Spoke(Parcel parcel) {
        this.ucid = parcel.readInt();
        this.userName = parcel.readString();
        this.logoUrl = parcel.readString();
    }
}
