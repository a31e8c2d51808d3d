/*
 * Describes a guild gift (identifiers, name, assign type, game, counts, icon, consume type and
 * price, status and platform) and moves it across a Parcel. buildNoticeList fills one instance
 * from a JSON object, and parse applies it to each entry of a JSON array. AssignGiftInfo also
 * calls buildNoticeList for its nested gift.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DataPath : cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo
 */
public class GuildGiftInfo implements Parcelable {
    public String kaId;
    public String sceneId;
    public String name;
    public int assignType;
    public long gameId;
    public int totalCount;
    public String iconUrl;
    public int remainCount;
    public int consumeType;
    public int consumePrice;
    public int giftStatus;
    public int platformId;

    public GuildGiftInfo() {
    }

    // Switches between assign type 1 and assign type 2
    public static int getPutAwayNextType(int assignType) {
        // Any value other than 1, such as 0 or 2, maps to 1, so 1 gives 2 and 2 gives 1.
        return assignType == 1 ? 2 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match the Parcel constructor exactly, since strings and ints are
        // read back by position, not by name.
        parcel.writeString(kaId);
        parcel.writeString(sceneId);
        parcel.writeString(name);
        parcel.writeInt(assignType);
        parcel.writeLong(gameId);
        parcel.writeInt(totalCount);
        parcel.writeString(iconUrl);
        parcel.writeInt(remainCount);
        parcel.writeInt(consumeType);
        parcel.writeInt(consumePrice);
        parcel.writeInt(giftStatus);
        parcel.writeInt(platformId);
    }

    public static final Creator<GuildGiftInfo> CREATOR = new Creator<GuildGiftInfo>() {
        public GuildGiftInfo createFromParcel(Parcel in) {
            return new GuildGiftInfo(in);
        }

        public GuildGiftInfo[] newArray(int size) {
            return new GuildGiftInfo[size];
        }
    };

    public GuildGiftInfo(Parcel in) {
        kaId = in.readString();
        sceneId = in.readString();
        name = in.readString();
        assignType = in.readInt();
        gameId = in.readLong();
        totalCount = in.readInt();
        iconUrl = in.readString();
        remainCount = in.readInt();
        consumeType = in.readInt();
        consumePrice = in.readInt();
        giftStatus = in.readInt();
        platformId = in.readInt();
    }

    public static ArrayList<GuildGiftInfo> parse(JSONArray arr) {
        int count = arr != null ? arr.length() : 0;
        // Returns null, not an empty list, for a null or empty array. Non-object entries are
        // skipped below, so an array holding only such entries gives an empty list.
        if (count == 0) {
            return null;
        }
        ArrayList<GuildGiftInfo> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GuildGiftInfo info = buildNoticeList(arr.optJSONObject(i));
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    public static GuildGiftInfo buildNoticeList(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildGiftInfo info = new GuildGiftInfo();
        // Missing keys fall back to the opt* defaults, 0 for numeric fields, so every field is set
        // even when the object is sparse.
        info.kaId = json.optString("kaId");
        info.sceneId = json.optString("sceneId");
        info.name = json.optString("name");
        info.assignType = json.optInt("assignType");
        info.gameId = json.optLong("gameId");
        info.totalCount = json.optInt("totalCount");
        info.iconUrl = json.optString("iconUrl");
        info.remainCount = json.optInt("remainCount");
        info.consumeType = json.optInt("consumeType");
        info.consumePrice = json.optInt("consumePrice");
        info.giftStatus = json.optInt("giftStatus");
        info.platformId = json.optInt("platformId");
        return info;
    }
}
