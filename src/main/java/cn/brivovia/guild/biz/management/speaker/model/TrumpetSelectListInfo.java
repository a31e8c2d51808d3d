/*
 * Describes one guild as a selectable list entry with id, name, logo, member count, member limit,
 * type and a selection flag. parse turns a JSON array into instances through the private
 * buildDataList, and writeToParcel together with the private Parcel constructor carries them
 * between components. The selection flag is false after parsing and otherwise changes only through
 * field writes or parcels.
 */
package cn.brivovia.guild.biz.management.speaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TrumpetSelectListInfoCreator;

public class TrumpetSelectListInfo implements Parcelable {


    public long groupId;//公会id
    public String name;//	公会名称
    public String logoUrl;// 公会头像地址
    public int userCount;//公会会员数
    public int userLimit;//公会最大会员数
    public int type;
    public boolean hasItemSelected;



    public static final Creator<TrumpetSelectListInfo> CREATOR;


    static {
        CREATOR = new TrumpetSelectListInfoCreator();
    }

    // used by the creator, which cannot reach the private constructor
    public TrumpetSelectListInfo(Parcel parcel, TrumpetSelectListInfoCreator creator) {
        this(parcel);
    }

    public static ArrayList<TrumpetSelectListInfo> parse(JSONArray jsonArray) {
        // A null or empty array gives null, not an empty list; entries that are not JSON objects
        // are dropped.
        int len = jsonArray != null ? jsonArray.length() : 0;
        ArrayList<TrumpetSelectListInfo> requestInfoList = null;
        if (len != 0) {
            requestInfoList = new ArrayList<TrumpetSelectListInfo>();
            TrumpetSelectListInfo info;
            for (int i = 0; i < len; i++) {
                info = TrumpetSelectListInfo.buildDataList(jsonArray.optJSONObject(i));
                if (info != null) {
                    requestInfoList.add(info);
                }
            }
        }
        return requestInfoList;
    }

    private static TrumpetSelectListInfo buildDataList(JSONObject json) {
        TrumpetSelectListInfo info = null;

        if (json == null) {
            return info;
        }
        info = new TrumpetSelectListInfo();
        info.groupId = json.optLong("groupId");
        // Missing keys fall back to the defaults of optString, optLong and optInt rather than
        // leaving null strings or failing.
        info.name = json.optString("name");
        info.logoUrl = json.optString("logoUrl");
        // The JSON keys differ from the field names: totalMember fills userCount and
        // maxMemberLimit fills userLimit.
        info.userCount = json.optInt("totalMember");
        info.userLimit = json.optInt("maxMemberLimit");
        info.type = json.optInt("type");
        // Parsed entries always start unselected; only a parcel round trip preserves a true value.
        info.hasItemSelected = false;

        return info;
    }

    public TrumpetSelectListInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeInt(userCount);
        dest.writeInt(userLimit);
        // The boolean is stored as one byte, and it is written before type, unlike the field
        // order; the constructor reads in this same order, so both methods must change together.
        dest.writeByte((byte) (hasItemSelected ? 1 : 0));
        dest.writeInt(type);
    }

    private TrumpetSelectListInfo(Parcel input) {
        this.groupId = input.readLong();
        this.name = input.readString();
        this.logoUrl = input.readString();
        this.userCount = input.readInt();
        this.userLimit = input.readInt();
        this.hasItemSelected = input.readByte() != 0;
        this.type = input.readInt();
    }
}
