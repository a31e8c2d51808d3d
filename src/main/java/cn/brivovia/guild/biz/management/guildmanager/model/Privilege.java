/*
 * Holds a list of privilege entries parsed from JSON, answers whether a given code is in it, and
 * can be passed through a Parcel or deep-copied. parse fills the list through PrivilegeInfo.parse,
 * so the list is null when the "list" array is missing or empty. hasPrivilege and clone treat a
 * null list as having no entries. Parceling writes and reads the entries with
 * PrivilegeInfo.CREATOR.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.PrivilegeCreator;

public class Privilege implements Parcelable, Cloneable {
    public static final Parcelable.Creator<Privilege> CREATOR = new PrivilegeCreator();
    public List<PrivilegeInfo> privilegeInfoList;

    public Privilege(Parcel parcel, PrivilegeCreator creator) {
        this(parcel);
    }

    public static Privilege parse(JSONObject json) {
        // A null JSON object gives a null Privilege rather than an empty one.
        if (json == null) {
            return null;
        }
        Privilege privilege = new Privilege();
        privilege.privilegeInfoList = PrivilegeInfo.parse(json.optJSONArray("list"));
        return privilege;
    }

    public boolean hasPrivilege(String code) {
        // An empty code or an absent or empty list always answers false.
        if (TextUtils.isEmpty(code) || this.privilegeInfoList == null || this.privilegeInfoList.size() == 0) {
            return false;
        }
        int size = this.privilegeInfoList.size();
        for (int i = 0; i < size; i++) {
            PrivilegeInfo privilegeInfo = this.privilegeInfoList.get(i);
            // Null entries are skipped and codes must match exactly, so "Admin" does not match
            // "admin".
            if (privilegeInfo != null && code.equals(privilegeInfo.code)) {
                return true;
            }
        }
        return false;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeTypedList(this.privilegeInfoList);
    }

    public Privilege() {
    }

    private Privilege(Parcel in) {
        // After unparceling, the list is a fresh ArrayList filled in the order writeToParcel wrote
        // it.
        this.privilegeInfoList = new ArrayList();
        in.readTypedList(this.privilegeInfoList, PrivilegeInfo.CREATOR);
    }

    @Override // java.lang.Object
    public Privilege clone() {
        try {
            Privilege cloneObj = (Privilege) super.clone();
            // The clone gets its own list of cloned entries, so changing an entry in the copy
            // leaves the original alone; a null source list becomes an empty list in the copy.
            cloneObj.privilegeInfoList = new ArrayList();
            if (this.privilegeInfoList != null) {
                for (int i = 0; i < this.privilegeInfoList.size(); i++) {
                    cloneObj.privilegeInfoList.add(this.privilegeInfoList.get(i).clone());
                }
            }
            return cloneObj;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
