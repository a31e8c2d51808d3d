/*
 * Holds a user's coin count, carries it through a Parcel as a single int, and compares objects by
 * that count alone.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserCoinInfoCreator;

/**
 * 金币信息
 */
public class UserCoinInfo implements Parcelable {
    public static final Creator<UserCoinInfo> CREATOR = new UserCoinInfoCreator();

    public static final String KEY_PROPERTY_COIN = "coin";

    /**
     * 金币
     */
    public int coin = 0;

    // 供 CREATOR 从 Parcel 构造
    public UserCoinInfo(Parcel in, UserCoinInfoCreator creator) {
        this(in);
    }

    public UserCoinInfo() {
    }

    private UserCoinInfo(Parcel in) {
        // Must read exactly the one int that writeToParcel writes.
        this.coin = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.coin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCoinInfo that = (UserCoinInfo) o;

        return coin == that.coin;

    }

    /**
     * Returns the coin count itself as the hash, so objects equal by coin always hash alike; for
     * example, coin 250 hashes to 250.
     */
    @Override
    public int hashCode() {
        return coin;
    }
}
