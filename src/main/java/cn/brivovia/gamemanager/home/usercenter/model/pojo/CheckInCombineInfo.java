/*
 * Combines check-in and coin results taken from one combined-request response. Each sub-response
 * is found under a key derived from its request type and handed to that type's own parser. Both
 * parts pass through a Parcel together.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.CheckInCombineInfoCreator;
import unnamed.CombineRequestBuilder;

/**
 * 签到和U币组合的一次性结果
 *
 */
public class CheckInCombineInfo implements Parcelable {

    public CheckInInfo checkInInfo;
    public UserCoinInfo userCoinInfo;

    public CheckInCombineInfo(Parcel in, CheckInCombineInfoCreator creator) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Both objects are written as Parcelables in a fixed order. Each may be null, and the
        // Parcel constructor reads them back in the same order.
        out.writeParcelable(checkInInfo, 0);
        out.writeParcelable(userCoinInfo, 0);
    }

    public static final Creator<CheckInCombineInfo> CREATOR = new CheckInCombineInfoCreator();

    public CheckInCombineInfo() {}
    private CheckInCombineInfo(Parcel in) {
        this.checkInInfo = in.readParcelable(CheckInInfo.class.getClassLoader());
        this.userCoinInfo = in.readParcelable(UserCoinInfo.class.getClassLoader());
    }

    /**
     * 以合并请求的格式来解析CheckIn接口
     */
    public static CheckInCombineInfo parse(JSONObject combineResponse) {
        // A null response gives null. Otherwise an object is always returned, even if both parts
        // parse to null.
        CheckInCombineInfo item = null;
        if (combineResponse != null) {
            item = new CheckInCombineInfo();
            // The key is the decimal string of the request type minus one. CheckInInfo.parse
            // returns null when that key is missing.
            item.checkInInfo = CheckInInfo.parse(combineResponse.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_IN-1)));
            //解析用户U币
            item.userCoinInfo = UserCenterInfo.parseCoinInfo(combineResponse.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.USER_COIN-1)));
        }
        return item;
    }
}
