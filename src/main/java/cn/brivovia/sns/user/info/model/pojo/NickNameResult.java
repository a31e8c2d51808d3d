/*
 * Holds a nickname and its audit status from a server reply, and passes them between Android
 * components as a Parcelable. parse unwraps the reply with ApiResponse and reads both fields from
 * its data object. writeToParcel and the private Parcel constructor must use the same order: the
 * string first, then the int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.NickNameResultCreator;

public class NickNameResult implements Parcelable {
    public static final String PROPERTY_USER_NAME = "userName";
    public static final String PROPERTY_AUDIT_STATUS = "auditStatus";

    public int auditStatus;
    public String userName;

    /** Used by the creator, which lives outside this class. */
    public NickNameResult(Parcel in, NickNameResultCreator creator) {
        this(in);
    }

    private NickNameResult(Parcel in) {
        userName = in.readString();
        auditStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<NickNameResult> CREATOR = new NickNameResultCreator();
    public NickNameResult() {
    }

    /**
     * Returns null if object is null, if the reply is not a success, or if its data can't be
     * reparsed as a JSON object; that JSONException is logged, not thrown. Keys absent from data
     * give "" and 0.
     */
    public static NickNameResult parse(JSONObject object) {
        NickNameResult nick = null;
        if (object != null) {
            ApiResponse apiResponse = new ApiResponse(object.toString());
            if (apiResponse.isSuccess()) {
                try {
                    JSONObject json = new JSONObject(apiResponse.data.toString());
                    nick = new NickNameResult();
                    nick.userName = json.optString(PROPERTY_USER_NAME);
                    nick.auditStatus = json.optInt(PROPERTY_AUDIT_STATUS);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return nick;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeInt(auditStatus);
    }
}
