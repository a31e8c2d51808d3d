/*
 * Holds one level's number, its name and its list of privilege entries, builds it from a JSON
 * object, and passes it through a Parcel. The entries are written as a nested Parcelable array
 * after the level and name.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.UserLevelPrivilegeInfoCreator;

/**
 * 经验等级 对应的 特权
 */
public class UserLevelPrivilegeInfo implements Parcelable {

    public static final Creator<UserLevelPrivilegeInfo> CREATOR = new UserLevelPrivilegeInfoCreator();

    public static final String KEY_LEVEL = "level";
    public static final String KEY_LEVEL_NAME = "levelName";

    /**
     * 等级
     */
    public int level = 0;

    /**
     * 等级 对应的 名称
     */
    public String levelName;

    /**
     * 等级对应的具体 的 特权 项
     */
    public UserPrivilegeInfo[] privilegeInfoArr;

    // 供 CREATOR 从 Parcel 构造
    public UserLevelPrivilegeInfo(Parcel in, UserLevelPrivilegeInfoCreator creator) {
        // Forwards to the private constructor so the creator in another package can rebuild an
        // instance.
        this(in);
    }

    public UserLevelPrivilegeInfo() {

    }

    private UserLevelPrivilegeInfo(Parcel in) {
        this.level = in.readInt();
        this.levelName = in.readString();

        // The array is read with UserPrivilegeInfo's class loader so its elements can be rebuilt.
        // A null or zero-length array leaves privilegeInfoArr null, so an empty array that was
        // written comes back as null.
        Parcelable[] parcelables = in.readParcelableArray(UserPrivilegeInfo.class.getClassLoader());
        int arrLen = parcelables == null ? 0 : parcelables.length;
        if (arrLen > 0) {
            privilegeInfoArr = new UserPrivilegeInfo[arrLen];
            for (int i = 0; i < arrLen; i++) {
                // Each element is cast one by one, because readParcelableArray returns a plain
                // Parcelable array.
                privilegeInfoArr[i] = (UserPrivilegeInfo) parcelables[i];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.levelName);
        // Written last so it lines up with the read order: level, levelName, then the array.
        dest.writeParcelableArray(privilegeInfoArr, flags);
    }

    /**
     * 解析 等级 特权
     */
    public static UserLevelPrivilegeInfo parseLevelPrivilege(JSONObject jsonObject) {
        UserLevelPrivilegeInfo levelPrivilegeInfo = null;
        // A null jsonObject returns null. Otherwise a missing level reads as 0 and a missing
        // levelName as "", following optInt and optString.
        if (jsonObject != null) {
            levelPrivilegeInfo = new UserLevelPrivilegeInfo();
            levelPrivilegeInfo.level = jsonObject.optInt(KEY_LEVEL);
            levelPrivilegeInfo.levelName = jsonObject.optString(KEY_LEVEL_NAME);

            levelPrivilegeInfo.privilegeInfoArr = UserPrivilegeInfo.parsePrivileges(jsonObject);
        }
        return levelPrivilegeInfo;
    }
}
