/*
 * Parses medal JSON into Medal objects that hold a URL and a name, and writes them into a Parcel.
 * The array parser runs the object parser on each entry and keeps the non-null results.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MedalCreator;
import unnamed.ToastUtil;

public class Medal implements Parcelable {
    public String medalUrl;
    public String medalName;

    public Medal() {
    }

    /**
     * Returns null for a null or empty array. Entries returned by ToastUtil.getJsonObject that
     * parse to null are skipped.
     */
    public static ArrayList<Medal> parse(JSONArray array) {
        ArrayList<Medal> medalList = null;

        int count = array != null ? array.length() : 0;

        if (count != 0) {
            medalList = new ArrayList<Medal>();
            for (int i = 0; i < count; i++) {
                Medal medal = parse(ToastUtil.getJsonObject(array, i));

                if (medal != null) {
                    medalList.add(medal);
                }
            }
        }

        return medalList;
    }

    /**
     * Returns null for a null object. Missing keys leave empty strings.
     */
    public static Medal parse(JSONObject object) {
        Medal medal = null;

        if (object != null) {
            medal = new Medal();
            medal.medalUrl = object.optString("medalUrl");
            medal.medalName = object.optString("medalName");
        }

        return medal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // medalUrl is written before medalName. Code that rebuilds a Medal from a Parcel has to
        // read the two strings back in that order.
        dest.writeString(this.medalUrl);
        dest.writeString(this.medalName);
    }

    public static final Parcelable.Creator<Medal> CREATOR = new MedalCreator();
}
