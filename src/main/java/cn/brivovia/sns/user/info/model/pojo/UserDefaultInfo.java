/*
 * Carries a user's basic profile strings (name, sign, gender, birthday, address, voice) parsed
 * from a server reply, and moves them through a Parcel. parseUserDefaultInfo unwraps the reply
 * with ApiResponse and copies each key from its data object. writeToParcel and the private Parcel
 * constructor handle the six strings in one fixed order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserDefaultInfoCreator;

public class UserDefaultInfo implements Parcelable {
	public String userName;
	public String sign;
	public String gender;
	public String birthday;
	public String address;
	public String voice;

	public static final Parcelable.Creator<UserDefaultInfo> CREATOR = new UserDefaultInfoCreator();

	/** Used by the creator, which lives outside this class. */
	public UserDefaultInfo(Parcel dest, UserDefaultInfoCreator creator) {
		this(dest);
	}

	/**
	 * Returns null when object is null, when the reply is not a success, or when its data fails to
	 * reparse; that JSONException is logged. Keys missing from data become "", never null.
	 */
	public static UserDefaultInfo parseUserDefaultInfo(JSONObject object) {
		UserDefaultInfo defaultInfo = null;
		if (object != null) {
			ApiResponse apiResponse = new ApiResponse(object.toString());
			if (apiResponse.isSuccess()) {
				try {
					JSONObject json = new JSONObject(apiResponse.data.toString());
					defaultInfo = new UserDefaultInfo();
					defaultInfo.userName = json.optString(KEY_PROPERTY_USERNAME);
					defaultInfo.sign = json.optString(KEY_PROPERTY_SIGN);
					defaultInfo.gender = json.optString(KEY_PROPERTY_GENDER);
					defaultInfo.birthday = json.optString(KEY_PROPERTY_BIRTHDAY);
					defaultInfo.address = json.optString(KEY_PROPERTY_ADDRESS);
					defaultInfo.voice = json.optString(KEY_PROPERTY_VOICE);
				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		}
		return defaultInfo;
	}

	/**
	 * The parser above uses these keys; declaring them after it is fine because they are
	 * compile-time constants.
	 */
	public static final String KEY_PROPERTY_USERNAME = "userName";
	public static final String KEY_PROPERTY_SIGN = "sign";
	public static final String KEY_PROPERTY_GENDER = "gender";
	public static final String KEY_PROPERTY_BIRTHDAY = "birthday";
	public static final String KEY_PROPERTY_VOICE = "voice";
	public static final String KEY_PROPERTY_ADDRESS = "address";

	public UserDefaultInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(sign);
		dest.writeString(gender);
		dest.writeString(birthday);
		dest.writeString(address);
		dest.writeString(voice);
	}

	/**
	 * Reads in the exact order of writeToParcel, with address before voice; changing one side
	 * alone shifts every later field.
	 */
	private UserDefaultInfo(Parcel dest) {
		userName = dest.readString();
		sign = dest.readString();
		gender = dest.readString();
		birthday = dest.readString();
		address = dest.readString();
		voice = dest.readString();
	}

}
