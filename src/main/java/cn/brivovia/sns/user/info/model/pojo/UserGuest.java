/*
 * Describes one visitor to a user's profile: avatar, name and its audit status, visit time, like
 * flag, ucid, a biggie flag and gender. parseUserGuest reads a single JSON object that is already
 * unwrapped, unlike the reply parsers beside it. The Parcel constructor reads the nine values in
 * writeToParcel's order. equals and hashCode use the same nine fields, so guests with equal data
 * compare equal in lists and hashed collections.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.UserGuestCreator;

public class UserGuest implements Parcelable {
	/**
	 * Strings start as "" so a guest made with the no-arg constructor has no null strings.
	 */
	public String customAvatar = "";
	public String avatarModifyTime = "";
	public String userName = "";
	/** 用户访问时间 */
	public String visitTime = "";
	public boolean isLike;
	public String ucid = "";
	/* 是否是大咖 */
	public boolean isBiggie = false;
	/* 用户名称审核状态 */
	public int userNameAuditStatus;
	/* 用户性别 */
	public int gender;
    /**
     * Returns null only when data is null. Missing keys give "" for strings, 0 for ints and false
     * for isLike. No JSONException can arise here because only opt getters are used.
     */
    public static UserGuest parseUserGuest(JSONObject data) {
        UserGuest userGuest = null;
        if (data != null) {
            userGuest = new UserGuest();
            userGuest.customAvatar = data.optString(KEY_PROPERTY_GUEST_CUSTOMAVATAR);
            userGuest.avatarModifyTime = data.optString(KEY_PROPERTY_GUEST_AVATARMODIFYTIME);
            userGuest.userName = data.optString(KEY_PROPERTY_GUEST_USERNAME);
            userGuest.userNameAuditStatus = data.optInt(KEY_PROPERTY_GUEST_USERNAMEAUDITSTATUS);
            userGuest.visitTime = data.optString(KEY_PROPERTY_GUEST_VISITTIME);
            userGuest.isLike = data.optBoolean(KEY_PROPERTY_GUEST_ISLIKE);
            userGuest.ucid = data.optString(KEY_PROPERTY_GUEST_UCID);
            // Only whether the qualifier text is non-empty is kept, not the text itself: "x" gives
            // isBiggie true, and a missing key gives "" and so false.
            String biggie = data.optString(KEY_PROPERKY_GUSET_BIGGIEQUALIFIER);
            userGuest.isBiggie = !TextUtils.isEmpty(biggie);
            userGuest.gender = data.optInt(KEY_PROPERKEY_GEUEST_GENDER);
        }
        return userGuest;
    }

	/** 用户自定义头像url */
	public static final String KEY_PROPERTY_GUEST_CUSTOMAVATAR = "customAvatar";
	/** 用户头像上次修改时间 */
	public static final String KEY_PROPERTY_GUEST_AVATARMODIFYTIME = "avatarModifyTime";
	/** 用户名 */
	public static final String KEY_PROPERTY_GUEST_USERNAME = "userName";
	/** 用户名审核状态 */
	public static final String KEY_PROPERTY_GUEST_USERNAMEAUDITSTATUS = "userNameAuditStatus";
	/** 用户来访时间 */
	public static final String KEY_PROPERTY_GUEST_VISITTIME = "visitTime";
	/** 是否喜欢 */
	public static final String KEY_PROPERTY_GUEST_ISLIKE = "isLike";
	/** 用户uc账号 */
	public static final String KEY_PROPERTY_GUEST_UCID = "ucid";
	/** 是否是大咖 */
	public static final String KEY_PROPERKY_GUSET_BIGGIEQUALIFIER = "biggieQualifier";
	/** 用户性别 */
	public static final String KEY_PROPERKEY_GEUEST_GENDER = "gender";

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is customAvatar, avatarModifyTime, userName, userNameAuditStatus, visitTime,
	 * isLike, ucid, isBiggie, gender. The private constructor must read exactly this sequence,
	 * with each boolean as one byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customAvatar);
		dest.writeString(avatarModifyTime);
		dest.writeString(userName);
		dest.writeInt(userNameAuditStatus);
		dest.writeString(visitTime);
		dest.writeByte((byte) (isLike ? 0x01 : 0x00));
		dest.writeString(ucid);
		dest.writeByte((byte) (isBiggie ? 0x01 : 0x00));
		dest.writeInt(gender);
	}

	public static final Parcelable.Creator<UserGuest> CREATOR = new UserGuestCreator();

    public UserGuest() {
    }

    /** Used by the creator, which lives outside this class. */
    public UserGuest(Parcel source, UserGuestCreator creator) {
        this(source);
    }

    private UserGuest(Parcel source) {
        customAvatar = source.readString();
        avatarModifyTime = source.readString();
        userName = source.readString();
        userNameAuditStatus = source.readInt();
        visitTime = source.readString();
        isLike = source.readByte() != 0x00;
        ucid = source.readString();
        isBiggie = source.readByte() != 0x00;
        gender = source.readInt();
    }

	/**
	 * Compares the nine fields one by one, treating two null strings as equal, and returns false
	 * at the first difference.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserGuest userGuest = (UserGuest) o;

		if (userNameAuditStatus != userGuest.userNameAuditStatus)
			return false;
		if (isLike != userGuest.isLike)
			return false;
		if (isBiggie != userGuest.isBiggie)
			return false;
		if (gender != userGuest.gender)
			return false;
		if (customAvatar != null ? !customAvatar.equals(userGuest.customAvatar) : userGuest.customAvatar != null)
			return false;
		if (avatarModifyTime != null ? !avatarModifyTime.equals(userGuest.avatarModifyTime) : userGuest.avatarModifyTime != null)
			return false;
		if (userName != null ? !userName.equals(userGuest.userName) : userGuest.userName != null)
			return false;
		if (visitTime != null ? !visitTime.equals(userGuest.visitTime) : userGuest.visitTime != null)
			return false;
		return !(ucid != null ? !ucid.equals(userGuest.ucid) : userGuest.ucid != null);

	}

	/**
	 * Combines the same nine fields as equals, in a fixed order, multiplying by 31 at each step
	 * before adding. Example: all strings "" (hash 0), both flags false, audit status 0 and gender
	 * 1 give 0 at every step until the last, where 31*0+1 = 1.
	 */
	@Override
	public int hashCode() {
		int result = customAvatar != null ? customAvatar.hashCode() : 0;
		result = 31 * result + (avatarModifyTime != null ? avatarModifyTime.hashCode() : 0);
		result = 31 * result + (userName != null ? userName.hashCode() : 0);
		result = 31 * result + userNameAuditStatus;
		result = 31 * result + (visitTime != null ? visitTime.hashCode() : 0);
		result = 31 * result + (isLike ? 1 : 0);
		result = 31 * result + (ucid != null ? ucid.hashCode() : 0);
		result = 31 * result + (isBiggie ? 1 : 0);
		result = 31 * result + gender;
		return result;
	}
}
