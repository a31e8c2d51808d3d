/*
 * Holds a remaining send count and a per-message contribution cost, built from JSON by parse and
 * buildDataList and moved between Android components as a Parcelable through writeToParcel and the
 * private Parcel constructor.
 */
package cn.brivovia.guild.biz.management.speaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TrumpetInfoCreator;

public class TrumpetInfo implements Parcelable {

    public int remainSendCount;//剩余发送次数
    public int costContribution;//每条消息消耗的贡献值




    public static final Creator<TrumpetInfo> CREATOR;


    static {
        CREATOR = new TrumpetInfoCreator();
    }

    // used by the creator, which cannot reach the private constructor
    public TrumpetInfo(Parcel parcel, TrumpetInfoCreator creator) {
        this(parcel);
    }

    public static ArrayList<TrumpetInfo> parse(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list, so callers must check for
        // null.
        int len = jsonArray != null ? jsonArray.length() : 0;
        ArrayList<TrumpetInfo> requestInfoList = null;
        if (len != 0) {
            requestInfoList = new ArrayList<TrumpetInfo>();
            TrumpetInfo info;
            for (int i = 0; i < len; i++) {
                // optJSONObject yields null for entries that are not objects, and buildDataList
                // then returns null, so such entries are skipped.
                info = buildDataList(jsonArray.optJSONObject(i));
                if (info != null) {
                    requestInfoList.add(info);
                }
            }
        }
        return requestInfoList;
    }

    public static TrumpetInfo buildDataList(JSONObject json) {
        TrumpetInfo info = null;

        if (json == null) {
            return info;
        }
        info = new TrumpetInfo();
        // optInt gives 0 for a missing or non-numeric key, so a partial object still produces an
        // instance.
        info.remainSendCount = json.optInt("remainSendCount");
        info.costContribution = json.optInt("costContribution");

        return info;
    }

    public TrumpetInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the private constructor: remainSendCount first,
        // then costContribution.
        dest.writeInt(remainSendCount);
        dest.writeInt(costContribution);
    }

    private TrumpetInfo(Parcel input) {
        this.remainSendCount = input.readInt();
        this.costContribution = input.readInt();
    }
}
