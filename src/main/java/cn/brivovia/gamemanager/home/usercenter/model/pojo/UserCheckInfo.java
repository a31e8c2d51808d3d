/*
 * Holds one user's check-in state, which UserCenterInfo.parseCheckInfo fills using the key
 * constants declared here. The state can also be carried across a Parcel or compared by value.
 * writeToParcel and the private constructor share one fixed field order, with checkIn stored as a
 * single byte. equals and hashCode cover the same five fields, so equal instances hash alike.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserCheckInfoCreator;

/**
 * 签到的模型类
 */
public class UserCheckInfo implements Parcelable {

    /**
     * These are the JSON keys that UserCenterInfo.parseCheckInfo reads into the matching fields
     * below.
     */
    public static final String KEY_PROPERTY_CHECKIN = "checkIn";
    public static final String KEY_PROPERTY_REWARD_COIN = "rewardCoin";
    public static final String KEY_PROPERTY_NEXT_REWRAD_COIN = "nextRewardCoin";
    public static final String KEY_PROPERTY_CHECKIN_DAYS = "checkInDays";
    public static final String KEY_PROPERTY_CHECKIN_ACTIVITY_URL = "activityUrl";
    /** 当前用户今天是否签到 */
    public boolean checkIn = true;
    /** 签到可得奖励个数 */
    public int rewardCoin = 0;
    /** 下次签到可得奖励个数 */
    public int nextRewardCoin = 0;
    /** 当前累计签到天数 */
    public int checkInDays = 0;
    //签到的活动url
    public String activityUrl = "";

    /** Lets the creator reach the private parcel constructor. */
    public UserCheckInfo(Parcel in, UserCheckInfoCreator creator) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean write here, so checkIn goes out as one byte: 1 for true, 0 for
        // false. The constructor treats any non-zero byte as true.
        dest.writeByte(checkIn ? (byte) 1 : (byte) 0);
        // The reward, next-reward and day counts are written as ints, followed by the URL string.
        // The private constructor reads them back in exactly this order.
        dest.writeInt(this.rewardCoin);
        dest.writeInt(this.nextRewardCoin);
        dest.writeInt(this.checkInDays);
        dest.writeString(this.activityUrl);
    }

    public UserCheckInfo() {
    }

    private UserCheckInfo(Parcel in) {
        this.checkIn = in.readByte() != 0;
        this.rewardCoin = in.readInt();
        this.nextRewardCoin = in.readInt();
        this.checkInDays = in.readInt();
        this.activityUrl = in.readString();
    }

    public static final Parcelable.Creator<UserCheckInfo> CREATOR = new UserCheckInfoCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCheckInfo info = (UserCheckInfo) o;

        // The four numeric and boolean fields are compared before the URL string.
        if (checkIn != info.checkIn) return false;
        if (checkInDays != info.checkInDays) return false;
        if (nextRewardCoin != info.nextRewardCoin) return false;
        if (rewardCoin != info.rewardCoin) return false;
        if (!activityUrl.equals(info.activityUrl)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from 1 or 0 for checkIn and then multiplies by 31 before adding each next field.
        // For example, checkIn true, rewardCoin 5, nextRewardCoin 0, checkInDays 2 and an empty
        // activityUrl give 1, then 36, then 1116, then 34598, then 1072538.
        int result = (checkIn ? 1 : 0);
        result = 31 * result + rewardCoin;
        result = 31 * result + nextRewardCoin;
        result = 31 * result + checkInDays;
        result = 31 * result + activityUrl.hashCode();
        return result;
    }
}
