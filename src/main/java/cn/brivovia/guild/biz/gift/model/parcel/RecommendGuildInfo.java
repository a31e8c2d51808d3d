/*
 * Holds a recommended guild's numeric id and name, builds a list of them from a JSON array through
 * parse and buildRecommendGuildList, and moves each across a Parcel with the two fields in the
 * same order on both sides.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DataPath : cn.brivovia.guild.biz.gift.model.parcel.RecommendGuildInfo
 */
public class RecommendGuildInfo implements Parcelable {
    public long guildId;
    public String guildName;

    public static ArrayList<RecommendGuildInfo> parse(JSONArray arr) {
        int count = arr != null ? arr.length() : 0;
        // Null or empty arrays give null, not an empty list.
        if (count == 0) {
            return null;
        }
        ArrayList<RecommendGuildInfo> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Entries that are not JSON objects are skipped. A missing guildId becomes 0, and a
            // missing guildName takes the optString default.
            RecommendGuildInfo info = buildRecommendGuildList(arr.optJSONObject(i));
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    private static RecommendGuildInfo buildRecommendGuildList(JSONObject json) {
        if (json == null) {
            return null;
        }
        RecommendGuildInfo info = new RecommendGuildInfo();
        info.guildId = json.optLong("guildId");
        info.guildName = json.optString("guildName");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The long must be written before the string because the Parcel constructor reads them
        // back in that order.
        parcel.writeLong(guildId);
        parcel.writeString(guildName);
    }

    public static final Creator<RecommendGuildInfo> CREATOR = new Creator<RecommendGuildInfo>() {
        public RecommendGuildInfo createFromParcel(Parcel in) {
            return new RecommendGuildInfo(in);
        }

        public RecommendGuildInfo[] newArray(int size) {
            return new RecommendGuildInfo[size];
        }
    };

    public RecommendGuildInfo() {
    }

    public RecommendGuildInfo(Parcel in) {
        guildId = in.readLong();
        guildName = in.readString();
    }
}
