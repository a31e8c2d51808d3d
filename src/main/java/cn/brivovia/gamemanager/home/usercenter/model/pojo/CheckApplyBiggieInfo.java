/*
 * Holds whether the user may apply, an explanation text and a verification URL. parse unwraps an
 * API response, and the fields also pass through a Parcel.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CheckApplyBiggieInfoCreator;
import unnamed.Logger;

/**
 * 检查用户是否能申请大将的Model
 */
public class CheckApplyBiggieInfo implements Parcelable {
    /**
     * Neither constant is final, so code elsewhere could reassign it. authStatus is compared
     * against these values.
     */
    public static int APPLY_BIGGIE_ENABLE = 1;// 可以申请大将
    public static int APPLY_BIGGIE_DISABLE = 0;// 不可申请大将
    public CheckApplyBiggieInfo(Parcel in, CheckApplyBiggieInfoCreator creator) {
        this(in);
    }
    public CheckApplyBiggieInfo() {
        
    }
    /**
     * 是否可以申请大将
     *    APPLY_BIGGIE_ENABLE = 1;// 可以申请大将
     *    APPLY_BIGGIE_DISABLE = 0;// 不可申请大将
     */
    public int authStatus = 0;
    /** 大将申请说明 */
    public String biggieQualifier;
    /** 身份验证的URL */
    public String authUrl;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order (int, string, string) must match the private Parcel constructor.
        out.writeInt(authStatus);
        out.writeString(biggieQualifier);
        out.writeString(authUrl);
    }
    public static final Creator<CheckApplyBiggieInfo> CREATOR = new CheckApplyBiggieInfoCreator();
    private CheckApplyBiggieInfo(Parcel in) {
        authStatus = in.readInt();
        biggieQualifier = in.readString();
        authUrl=in.readString();
    }
    /** 解析API返回的数据成为 CheckApplyBiggieInfo 对象  */
    public static CheckApplyBiggieInfo parse(JSONObject response) {
        if (response != null) {
            ApiResponse apiResponse = new ApiResponse(response.toString());
            if (apiResponse.isSuccess()) {
                try {
                    // The data is parsed again from its string form, and that step can throw the
                    // JSONException caught below.
                    JSONObject data=new JSONObject(apiResponse.data.toString());
                    CheckApplyBiggieInfo model = new CheckApplyBiggieInfo();
                    model.authStatus = data.optInt("authStatus");
                    model.biggieQualifier=data.optString("biggieQualifier");
                    model.authUrl=data.optString("authUrl");
                    return model;
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return null;
    }
}
