/*
 * Carries the result of assigning a gift to members: counts, a list of per-member failures and the
 * gift itself. parse builds it from a JSON object, turning each failureList entry into an
 * AssignGiftFailureInfo through parseAssign2MemberFailureInfo and the gift object through
 * GuildGiftInfo.buildNoticeList. writeToParcel and the Parcel constructor move the same data
 * between components, with the failure list and nested gift handled by their own CREATOR-based
 * routines.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DataPath : cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo
 */
public class AssignGiftInfo implements Parcelable {
    public int totalCount;
    public int remainCount;
    public int failureTotalCount;
    /**
     * Starts as an empty list so that readTypedList has a list to fill, and so that parse leaves
     * it empty, not null, when failureList is absent or empty.
     */
    public List<AssignGiftFailureInfo> failureList = new ArrayList<>();
    public GuildGiftInfo guildGiftInfos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(totalCount);
        parcel.writeInt(remainCount);
        parcel.writeInt(failureTotalCount);
        parcel.writeTypedList(failureList);
        parcel.writeParcelable(guildGiftInfos, 0);
    }

    public static final Creator<AssignGiftInfo> CREATOR = new Creator<AssignGiftInfo>() {
        public AssignGiftInfo createFromParcel(Parcel in) {
            return new AssignGiftInfo(in);
        }

        public AssignGiftInfo[] newArray(int size) {
            return new AssignGiftInfo[size];
        }
    };

    public AssignGiftInfo() {
    }

    public AssignGiftInfo(Parcel in) {
        this.totalCount = in.readInt();
        this.remainCount = in.readInt();
        this.failureTotalCount = in.readInt();
        // Fills the preset list from what writeTypedList wrote, rebuilding each entry with the
        // failure class's CREATOR.
        in.readTypedList(failureList, AssignGiftFailureInfo.CREATOR);
        this.guildGiftInfos = in.readParcelable(GuildGiftInfo.class.getClassLoader());
    }

    public static AssignGiftInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AssignGiftInfo result = new AssignGiftInfo();
        result.totalCount = jsonObject.optInt("totalCount");
        result.remainCount = jsonObject.optInt("remainCount");
        result.failureTotalCount = jsonObject.optInt("failureTotalCount");
        // Yields null when the gift key is missing or not an object, because buildNoticeList
        // returns null for a null input.
        result.guildGiftInfos = GuildGiftInfo.buildNoticeList(jsonObject.optJSONObject("gift"));
        if (jsonObject.has("failureList")) {
            JSONArray array = jsonObject.optJSONArray("failureList");
            // A key that is present but holds a non-array value gives a null array, which is
            // treated here as length 0.
            int length = array != null ? array.length() : 0;
            if (length > 0) {
                List<AssignGiftFailureInfo> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // optJSONObject gives null for entries that are not objects, and those are
                    // skipped. For an array of three whose middle entry is a number, two infos are
                    // kept.
                    AssignGiftFailureInfo info = parseAssign2MemberFailureInfo(array.optJSONObject(i));
                    if (info != null) {
                        list.add(info);
                    }
                }
                result.failureList = list;
            }
        }
        return result;
    }

    public static AssignGiftFailureInfo parseAssign2MemberFailureInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AssignGiftFailureInfo result = new AssignGiftFailureInfo();
        result.ucid = jsonObject.optLong("ucid");
        result.name = jsonObject.optString("name");
        result.failureCode = jsonObject.optInt("failureCode");
        result.failureMsg = jsonObject.optString("failureMsg");
        return result;
    }

    @Override
    public String toString() {
        return "assignGiftInfo{" +
                "totalCount=" + totalCount +
                ", remainCount=" + remainCount +
                ", failureTotalCount=" + failureTotalCount +
                ", failureList=" + failureList +
                '}';
    }
}
