/*
 * Groups CombineRequest entries with a combine mode, "parallel" or "serial", and sends both
 * through a Parcel. The list is written first and the mode second. A static helper wraps a mode
 * string in a JSONObject under the "combineMode" key.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CombineRequestInfo implements Parcelable {
    public ArrayList<CombineRequest> combineRequestInfos;
    /**
     * A new instance is parallel unless the caller sets the mode.
     */
    public String combineMode = COMBINE_MODE_PARALLEL;

    public static final String COMBINE_MODE_PARALLEL = "parallel";
    public static final String COMBINE_MODE_SERIAL = "serial";

    /**
     * The JSON key that getCombineModeObject writes the mode under.
     */
    public static final String CONST_COMBINE_MODE = "combineMode";

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(combineRequestInfos);
        dest.writeString(combineMode);
    }

    public CombineRequestInfo() {}

    private CombineRequestInfo(Parcel in) {
        // readTypedList fills a list the caller already has, so the list must exist before the
        // read. The CombineRequest.CREATOR rebuilds each entry.
        combineRequestInfos = new ArrayList<>();
        in.readTypedList(combineRequestInfos, CombineRequest.CREATOR);
        combineMode = in.readString();
    }

    public static final Parcelable.Creator<CombineRequestInfo> CREATOR = new Parcelable.Creator<CombineRequestInfo>() {
        public CombineRequestInfo createFromParcel(Parcel in) {
            return new CombineRequestInfo(in);
        }

        public CombineRequestInfo[] newArray(int size) {
            return new CombineRequestInfo[size];
        }
    };

    /**
     * A null list returns 0 whatever the mode. Otherwise the hash of the list [mode, requests] is
     * returned, and the requests part comes from each CombineRequest.hashCode.
     */
    public int hashCode() {
        if (combineRequestInfos == null) {
            return 0;
        }
        List tmpList = new ArrayList();
        tmpList.add(combineMode);
        tmpList.add(combineRequestInfos);
        return tmpList.hashCode();
    }

    /**
     * Builds an object with the single pair combineMode set to the given value. JSONObject.put
     * throws JSONException on invalid values, and the exception reaches the caller.
     */
    public static JSONObject getCombineModeObject(String combineMode) throws JSONException {
        JSONObject combineModeObject = new JSONObject();
        combineModeObject.put(CONST_COMBINE_MODE, combineMode);
        return combineModeObject;
    }
}
