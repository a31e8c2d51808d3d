/*
 * Carries the parameters of a game pull-up request (game id, action code, gift id, share id and
 * where the action came from) between components as a Parcelable. writeToParcel flattens them in a
 * fixed order, and the CREATOR instance builds objects back from a parcel.
 */
package cn.brivovia.gamemanager.pullup;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PullUpInfoCreator;

public class PullUpInfo implements Parcelable {

    /**
     * Required by the Parcelable contract; the framework uses it to create instances from a
     * parcel.
     */
    public static final Parcelable.Creator<PullUpInfo> CREATOR = new PullUpInfoCreator();
    /**
     * 操作的游戏id
     */
    public int gameId;
    /**
     * 拉起action
     */
    public int action;
    public long giftId;
    /**
     * 分享拉起
     */
    public int shareId = -1;
    private String chId;
    public int actionFrom = 0;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }


    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeInt(action);
        dest.writeLong(giftId);
        dest.writeInt(shareId);
        dest.writeInt(actionFrom);
    }
}
