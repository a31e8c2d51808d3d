/*
 * Holds one privilege entry with its id, name, description, code and enabled flag, built from
 * JSON, written to and read from a Parcel, and shallowly cloned. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them, so a new field must be added to both at the
 * same position.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PrivilegeInfoCreator;

public class PrivilegeInfo implements Parcelable, Cloneable {
    public static final Parcelable.Creator<PrivilegeInfo> CREATOR = new PrivilegeInfoCreator();
    public String code;
    public String desc;
    public boolean isEnabled;
    public String name;
    public long privilegeId;

    public PrivilegeInfo(Parcel parcel, PrivilegeInfoCreator creator) {
        this(parcel);
    }

    public static List<PrivilegeInfo> parse(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list; Privilege.hasPrivilege and
        // Privilege.clone both accept a null list.
        int size = jsonArray != null ? jsonArray.length() : 0;
        if (size == 0) {
            return null;
        }
        List<PrivilegeInfo> privilegeInfoList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Elements that are not objects give null from optJSONObject and are skipped, so
            // [{"code":"a"}, 5] yields one entry.
            PrivilegeInfo privilegeInfo = parse(jsonArray.optJSONObject(i));
            if (privilegeInfo != null) {
                privilegeInfoList.add(privilegeInfo);
            }
        }
        return privilegeInfoList;
    }

    public static PrivilegeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PrivilegeInfo info = new PrivilegeInfo();
        // Missing keys give 0 for the id and "" for the strings, so a missing code becomes ""
        // rather than null.
        info.privilegeId = json.optLong("privilegeId");
        info.name = json.optString("name");
        info.desc = json.optString("desc");
        info.code = json.optString("code");
        // Only the value 1 counts as enabled; 0, 2 or a missing key all give false.
        info.isEnabled = json.optInt("isEnabled") == 1;
        return info;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(this.privilegeId);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.code);
        // The flag is stored as 1 or 0 and read back by comparing with 1.
        dest.writeInt(this.isEnabled ? 1 : 0);
    }

    public PrivilegeInfo() {
    }

    private PrivilegeInfo(Parcel in) {
        this.privilegeId = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        this.code = in.readString();
        this.isEnabled = in.readInt() == 1;
    }

    @Override // java.lang.Object
    public PrivilegeInfo clone() {
        try {
            // A shallow copy is enough because every field is a primitive or an immutable String.
            return (PrivilegeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
