/*
 * Holds the address of a user's voice clip and a closed flag, read from an API response or carried
 * as a Parcel. parseUserVoiceInfo reads both values from the response's data object once
 * ApiResponse reports success.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserVoiceInfoCreator;

public class UserVoiceInfo implements Parcelable {
    public String url;

    public static final String KEY_PROPERTY_OPERATE_TYPE = "opType";
    public static final String KEY_PROPERTY_VOICE_URL = "url";
    public static final String KEY_PROPERTY_VOICE_ISCLOSED = "isClosed";

    public boolean isClosed;

    // Lets the creator in another package reach the private parcel constructor
    public UserVoiceInfo(Parcel in, UserVoiceInfoCreator creator) {
        this(in);
    }

    /**
     * url starts as "" rather than null, so a freshly built object always has a non-null url.
     */
    public UserVoiceInfo() {
        url = "";
    }

    /**
     * Returns null for null input or a response that did not succeed. It also returns null when
     * the data text is not a JSON object, because the instance is created only after that parse. A
     * missing "url" key gives "" and a missing "isClosed" gives false.
     */
    public static UserVoiceInfo parseUserVoiceInfo(JSONObject data){
    	if(data != null){
    		ApiResponse response = new ApiResponse(data.toString());
    		if(response.isSuccess()){
    			UserVoiceInfo userVoiceInfo = null;
    			try {
					JSONObject object = new JSONObject(response.data.toString());
					userVoiceInfo = new UserVoiceInfo();
					userVoiceInfo.isClosed = object.optBoolean(KEY_PROPERTY_VOICE_ISCLOSED);
					userVoiceInfo.url = object.optString(KEY_PROPERTY_VOICE_URL);
					return userVoiceInfo;
				} catch (JSONException e) {
					Logger.logException(e);
					return userVoiceInfo;
				}
    		}
    	}
    	return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url first and the flag last as one byte, 1 or 0. The private constructor reads
        // them in that order and treats any non-zero byte as true.
        dest.writeString(this.url);
        dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
    }

    private UserVoiceInfo(Parcel in) {
        this.url = in.readString();
        this.isClosed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserVoiceInfo> CREATOR = new UserVoiceInfoCreator();
}
