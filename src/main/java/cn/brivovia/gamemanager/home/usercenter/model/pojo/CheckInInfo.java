/*
 * Holds the coins earned from a check-in, the coins for the next check-in, the total number of
 * check-in days and an activity URL. parse reads them from a successful API response, and they
 * pass through a Parcel.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CheckInInfoCreator;
import unnamed.Logger;

/**
 * 签到的数据Model
 *
 */
public class CheckInInfo implements Parcelable {

    /**
     * These are the JSON keys parse reads. The key for nextRewardCoin is spelled "nextRewardCoin"
     * even though the constant's name differs.
     */
    public static final String KEY_PROPERTY_REWARD_COIN = "rewardCoin";
    public static final String KEY_PROPERTY_NEXT_REWRAD_COIN = "nextRewardCoin";
    public static final String KEY_PROPERTY_CHECKIN_DAYS = "checkInDays";
    public static final String KEY_PROPERTY_CHECKIN_ACTIVITY_URL = "activityUrl";

    /**
     * 签到奖励的U币
     */
    public int rewardCoin = 0;

    /**
     * 下次签到获取的奖励的U币
     */
    public int nextRewardCoin = 0;

    /**
     * 累计签到了多少天
     */
    public int checkInDays = 0;
    /**
     * 签到的活动的URL
     */
    public String activityUrl = "";

    public CheckInInfo(Parcel in, CheckInInfoCreator creator) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of three ints then one string must match the private Parcel constructor.
        out.writeInt(rewardCoin);
        out.writeInt(nextRewardCoin);
        out.writeInt(checkInDays);
        out.writeString(activityUrl);
    }

    public static final Creator<CheckInInfo> CREATOR = new CheckInInfoCreator();

    public CheckInInfo() {}
    private CheckInInfo(Parcel in) {
        rewardCoin = in.readInt();
        nextRewardCoin = in.readInt();
        checkInDays = in.readInt();
        activityUrl = in.readString();
    }

    /**
     * Returns null for a null response, a failed ApiResponse, or data that cannot be parsed.
     * Otherwise missing numbers become 0.
     */
    public static CheckInInfo parse(JSONObject response) {
        if (response != null) {
            ApiResponse apiResponse = new ApiResponse(response.toString());
            if (apiResponse.isSuccess()) {
                try {
                    JSONObject data = new JSONObject(apiResponse.data.toString());

                    CheckInInfo checkInInfo = new CheckInInfo();
                    checkInInfo.rewardCoin = data.optInt(KEY_PROPERTY_REWARD_COIN);
                    checkInInfo.nextRewardCoin = data.optInt(KEY_PROPERTY_NEXT_REWRAD_COIN);
                    checkInInfo.checkInDays = data.optInt(KEY_PROPERTY_CHECKIN_DAYS);
                    // Passes the current value as the default, so a missing "activityUrl" keeps ""
                    // instead of becoming null.
                    checkInInfo.activityUrl = data.optString(KEY_PROPERTY_CHECKIN_ACTIVITY_URL, checkInInfo.activityUrl);

                    return checkInInfo;
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return null;
    }
}
