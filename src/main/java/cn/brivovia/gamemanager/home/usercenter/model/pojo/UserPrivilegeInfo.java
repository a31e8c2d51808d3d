/*
 * Holds a user's privilege data, carries it through a Parcel and builds privilege arrays from a
 * JSON response. parsePrivileges reads the "privileges" array and fills only privilegeId and
 * privilegeName for each entry. The Parcel path carries all four fields in one fixed order, which
 * writeToParcel and the private Parcel constructor must both keep. equals and hashCode compare the
 * same four fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserPrivilegeInfoCreator;
import unnamed.ToastUtil;

/**
 * 特权信息
 */
public class UserPrivilegeInfo implements Parcelable {

    public static final String KEY_PROPERTY_COUNT_UNGOT = "count";
    public static final String KEY_PRIVILEGES = "privileges";
    public static final String KEY_PRIVILEGE_ID = "privilegeId";
    public static final String KEY_PRIVILEGE_NAME = "privilegeName";

    /**
     * 未领取的特权
     */
    public int unGetPrivilege = 0;

    /**
     * 等级
     */
    public int level = 0;

    /**
     * 特权id
     */
    public int privilegeId;

    /**
     * 特权名称
     */
    public String privilegeName;

    public UserPrivilegeInfo() {

    }

    public static final Parcelable.Creator<UserPrivilegeInfo> CREATOR = new UserPrivilegeInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as unGetPrivilege, level, privilegeId, privilegeName, and the private
        // constructor reads them in that order. A new field has to go in at the same position in
        // both places.
        dest.writeInt(unGetPrivilege);
        dest.writeInt(level);
        dest.writeInt(privilegeId);
        dest.writeString(privilegeName);
    }

    /**
     * Ignores the creator argument and delegates to the private reader; the different signature
     * lets this public path exist alongside the private constructor.
     */
    public UserPrivilegeInfo(Parcel source, UserPrivilegeInfoCreator creator) {
        this(source);
    }

    private UserPrivilegeInfo(Parcel source) {
        unGetPrivilege = source.readInt();
        level = source.readInt();
        privilegeId = source.readInt();
        privilegeName = source.readString();
    }

    public static UserPrivilegeInfo[] parsePrivileges(JSONObject data) {
        // A null data object and a missing or non-array "privileges" value both give length 0, so
        // the method returns null rather than an empty array.
        JSONArray privileges = data != null ? data.optJSONArray(KEY_PRIVILEGES) : null;
        int length = privileges == null ? 0 : privileges.length();
        if (length != 0) {
            UserPrivilegeInfo[] privilegeArray = new UserPrivilegeInfo[length];
            for (int i = 0; i < length; i++) {
                JSONObject privilege = ToastUtil.getJsonObject(privileges, i);
                // An entry that comes back null leaves its slot null, so callers must null-check
                // each element; three entries with the second unreadable give [info, null, info].
                if (privilege != null) {
                    UserPrivilegeInfo privilegeInfo = new UserPrivilegeInfo();
                    // Missing keys fall back to optInt's 0 and optString's empty string;
                    // unGetPrivilege and level stay 0 on this path.
                    privilegeInfo.privilegeId = privilege.optInt(KEY_PRIVILEGE_ID);
                    privilegeInfo.privilegeName = privilege.optString(KEY_PRIVILEGE_NAME);
                    privilegeArray[i] = privilegeInfo;
                }
            }
            return privilegeArray;
        }
        return null;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UserPrivilegeInfo that = (UserPrivilegeInfo)o;

        if (level != that.level)
            return false;
        if (privilegeId != that.privilegeId)
            return false;
        if (unGetPrivilege != that.unGetPrivilege)
            return false;
        if (privilegeName != null ? !privilegeName.equals(that.privilegeName) : that.privilegeName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = unGetPrivilege;
        result = 31 * result + level;
        result = 31 * result + privilegeId;
        result = 31 * result + (privilegeName != null ? privilegeName.hashCode() : 0);
        return result;
    }
}
