/*
 * Holds a user's guild card: guild data from the reply's "base" object, the user's membership from
 * its "member" object, and a top-level isClosed flag. parseUserGuildInfo unwraps the reply with
 * ApiResponse and fills the fields from those parts. The Parcel path writes and reads thirteen
 * values in one shared order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserGuildInfoCreator;

public class UserGuildInfo implements Parcelable {
	/** 联盟是否关闭 */
	public boolean isClosed;
	public long guildId;
	public String name;
	public String iconUrl;
	public int level;
	public int status;
	public String levelUrl;
	public String prefix;
	public String ucid;
	/** 是否是发言人 */
	public boolean isSpokesman;
	/** 联盟职务 */
	public String designation;
	/** 用户在联盟面板显示名称 */
	public String title;
	/** 联盟链接 */
	public String url;


	/**
	 * 联盟id
	 */
	public static final String KEY_PROPERTY_GUILD_GUILDID = "guildId";
	/**
	 * 联盟名字
	 */
	public static final String KEY_PROPERTY_GUILD_NAME = "name";
	/**
	 * 联盟图标
	 */
	public static final String KEY_PROPERTY_GUILD_ICONURL = "iconUrl";
	/**
	 * 联盟等级
	 */
	public static final String KEY_PROPERTY_GUILD_LEVEL = "level";
	/**
	 * 联盟等级url
	 */
	public static final String KEY_PROPERTY_GUILD_LEVEL_URL = "levelImageUrl";
	/**
	 * 联盟前缀
	 */
	public static final String KEY_PROPERTY_GUILD_PREFIX = "prefix";
	/**
	 * 联盟状态
	 */
	public static final String KEY_PROPERTY_GUILD_STATUS = "status";
	/**
	 * 联盟用户id
	 */
	public static final String KEY_PROPERTY_GUILD_UCID = "ucid";
	/**
	 * 是否是发言人
	 */
	public static final String KEY_PROPERTY_GUILD_ISSPOKESMAN = "isSpokesman";
	/**
	 * 联盟头衔
	 */
	public static final String KEY_PROPERTY_GUILD_TITLE = "titles";
	/**
	 * 联盟职务
	 */
	public static final String KEY_PROPERTY_GUILD_DESIGNATION = "designation";
	/**
	 * 联盟公开/不公开
	 */
	public static final String KEY_PROPERTY_GUILD_ISCLOSED = "isClosed";
	/**
	 * 联盟链接
	 */
	public static final String KEY_PROPERTY_GUILD_URL = "url";

	/**
	 * Returns null for a null object, a failed reply, or data that fails to reparse (the exception
	 * is logged). Once data parses, an object is always returned. A missing "base" or "member"
	 * leaves that part's fields at their defaults: null for strings, 0 or false otherwise.
	 */
	public static UserGuildInfo parseUserGuildInfo(JSONObject object) {
		UserGuildInfo userGuildInfo = null;
		if (object != null) {
			ApiResponse apiResponse = new ApiResponse(object.toString());
			if (apiResponse.isSuccess()) {
				try {
					JSONObject json = new JSONObject(apiResponse.data.toString());
					userGuildInfo = new UserGuildInfo();
					// The JSON key for levelUrl is "levelImageUrl", not the field name.
					JSONObject baseObj = json.optJSONObject("base");
					if (baseObj != null) {
						userGuildInfo.guildId = baseObj.optInt(KEY_PROPERTY_GUILD_GUILDID);
						userGuildInfo.name = baseObj.optString(KEY_PROPERTY_GUILD_NAME);
						userGuildInfo.iconUrl = baseObj.optString(KEY_PROPERTY_GUILD_ICONURL);
						userGuildInfo.level = baseObj.optInt(KEY_PROPERTY_GUILD_LEVEL);
						userGuildInfo.status = baseObj.optInt(KEY_PROPERTY_GUILD_STATUS);
						userGuildInfo.prefix = baseObj.optString(KEY_PROPERTY_GUILD_PREFIX);
						userGuildInfo.levelUrl = baseObj.optString(KEY_PROPERTY_GUILD_LEVEL_URL);
					}

					JSONObject memberObj = json.optJSONObject("member");
					if (memberObj != null) {
						userGuildInfo.ucid = memberObj.optString(KEY_PROPERTY_GUILD_UCID);
						userGuildInfo.isSpokesman = memberObj.optBoolean(KEY_PROPERTY_GUILD_ISSPOKESMAN);
						// The "titles" key holds an array, and only its first entry is kept:
						// ["a","b"] gives "a". A missing or empty array gives "", so a present
						// member object never leaves title null.
						JSONArray array = memberObj.optJSONArray(KEY_PROPERTY_GUILD_TITLE);
						if (array != null && array.length() > 0) {
							userGuildInfo.title = array.optString(0);
						} else {
							userGuildInfo.title = "";
						}
						userGuildInfo.designation = memberObj.optString(KEY_PROPERTY_GUILD_DESIGNATION);
					}
					// Read from the data object itself, not from base or member.
					userGuildInfo.isClosed = json.optBoolean(KEY_PROPERTY_GUILD_ISCLOSED);
				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		}

		return userGuildInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is guildId, name, iconUrl, level, levelUrl, status, prefix, ucid, isSpokesman,
		// title, designation, isClosed, url. Each boolean goes as one byte, and the private
		// constructor reads the values back in this order.
		dest.writeLong(guildId);
		dest.writeString(name);
		dest.writeString(iconUrl);
		dest.writeInt(level);
		dest.writeString(levelUrl);
		dest.writeInt(status);
		dest.writeString(prefix);
		dest.writeString(ucid);
		dest.writeByte((byte) (isSpokesman ? 0x01 : 0x00));
		dest.writeString(title);
		dest.writeString(designation);
		dest.writeByte((byte) (isClosed ? 0x01 : 0x00));
		dest.writeString(url);
	}

	public static final Parcelable.Creator<UserGuildInfo> CREATOR = new UserGuildInfoCreator();

    public UserGuildInfo() {
    }

    /** Used by the creator, which lives outside this class. */
    public UserGuildInfo(Parcel source, UserGuildInfoCreator creator) {
        this(source);
    }

    /**
     * Must mirror writeToParcel field for field; swapping any two reads, such as levelUrl and
     * status, misaligns every value after them.
     */
    private UserGuildInfo(Parcel source) {
        guildId = source.readLong();
        name = source.readString();
        iconUrl = source.readString();
        level = source.readInt();
        levelUrl = source.readString();
        status = source.readInt();
        prefix = source.readString();
        ucid = source.readString();
        isSpokesman = source.readByte() != 0x00;
        title = source.readString();
        designation = source.readString();
        isClosed = source.readByte() != 0x00;
        url = source.readString();
    }
}
