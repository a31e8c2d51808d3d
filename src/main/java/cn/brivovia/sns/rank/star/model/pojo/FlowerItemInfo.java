/*
 * Describes one flower basket offer: how many flowers it holds, what it costs in coins, and a
 * state taken from the three BUY_STATE constants. FlowerBuyItemHolder reads the state to decide
 * between showing the price and showing a tip. The object travels through a Parcel as three ints
 * in a fixed order: flower count, coin cost, state.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FlowerItemInfoCreator;

public class FlowerItemInfo implements Parcelable {
    /**
     * The holder switches the row to a tip message for 1 and 2. Any other value, including 0,
     * shows the price.
     */
    public static final int BUY_STATE_ENABLE = 0;
    public static final int BUY_STATE_FULLEd = 1;
    public static final int BUY_STATE_COIN_LACK = 2;
    /**
     * 鲜花篓装花朵总数
     */
    private int flowerCount;
    /**
     * 需要花费的金币
     */
    private int costCoinCount;

    /**
     * {@link FlowerItemInfo#BUY_STATE_ENABLE}
     * {@link FlowerItemInfo#BUY_STATE_FULLEd}
     * {@link FlowerItemInfo#BUY_STATE_COIN_LACK}
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getCostCoinCount() {
        return costCoinCount;
    }

    public void setCostCoinCount(int costCoinCount) {
        this.costCoinCount = costCoinCount;
    }

    /**
     * The arguments follow the parcel layout order: flower count, then coin cost, then state.
     */
    public FlowerItemInfo(int flowerCount, int costCoinCount, int state) {
        this.flowerCount = flowerCount;
        this.costCoinCount = costCoinCount;
        this.state = state;
    }

    /**
     * Leaves every field at 0, which means an empty, free basket in BUY_STATE_ENABLE.
     */
    public FlowerItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flowerCount);
        dest.writeInt(this.costCoinCount);
        dest.writeInt(this.state);
    }

    /**
     * Must read in the same order that writeToParcel writes: flowerCount, costCoinCount, state.
     */
    public FlowerItemInfo(Parcel in) {
        this.flowerCount = in.readInt();
        this.costCoinCount = in.readInt();
        this.state = in.readInt();
    }

    public static final Creator<FlowerItemInfo> CREATOR = new FlowerItemInfoCreator();
}
