/*
 * A Parcelable snapshot of the user's flower state: flowers owned, coins owned, the price of one
 * flower, and when and how often flowers are granted automatically. Its only behaviour beyond
 * getters and setters is the parcel layout. That layout writes and reads five fields in a fixed
 * int, long, int, int, long order, so any new field must be added at the same position on both
 * sides.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserFlowerInfoCreator;

public class UserFlowerInfo implements Parcelable {
    /**
     * 当前拥有花朵数量
     */
    private int flowerCount;
    /**
     * 上次获得自动赠送花朵的时间
     */
    private long autoGetFlowerTime;
    /**
     * 当前拥有金币数量
     */
    private int goldCoin;

    /**
     * 购买一朵花的金币数量
     */
    private int flowerPrice;

    /**
     * 自动赠送花朵的时间间隔
     */
    private long autoFlowerInternal;

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public long getAutoGetFlowerTime() {
        return autoGetFlowerTime;
    }

    public void setAutoGetFlowerTime(long autoGetFlowerTime) {
        this.autoGetFlowerTime = autoGetFlowerTime;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getFlowerPrice() {
        return flowerPrice;
    }

    public void setFlowerPrice(int flowerPrice) {
        this.flowerPrice = flowerPrice;
    }

    public long getAutoFlowerInternal() {
        return autoFlowerInternal;
    }

    public void setAutoFlowerInternal(long autoFlowerInternal) {
        this.autoFlowerInternal = autoFlowerInternal;
    }

    /**
     * Leaves all counts, times, the interval and the price at 0.
     */
    public UserFlowerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two long fields sit in positions two and five. Reading either one as an int, or
        // swapping their order, shifts every value that follows.
        dest.writeInt(this.flowerCount);
        dest.writeLong(this.autoGetFlowerTime);
        dest.writeInt(this.goldCoin);
        dest.writeInt(this.flowerPrice);
        dest.writeLong(this.autoFlowerInternal);
    }

    /**
     * Reads back in the same order writeToParcel uses.
     */
    public UserFlowerInfo(Parcel in) {
        this.flowerCount = in.readInt();
        this.autoGetFlowerTime = in.readLong();
        this.goldCoin = in.readInt();
        this.flowerPrice = in.readInt();
        this.autoFlowerInternal = in.readLong();
    }

    /**
     * Unparcelling goes through UserFlowerInfoCreator, which lives in another package. The Parcel
     * constructor therefore has to stay public for that creator to call it.
     */
    public static final Parcelable.Creator<UserFlowerInfo> CREATOR = new UserFlowerInfoCreator();

}
