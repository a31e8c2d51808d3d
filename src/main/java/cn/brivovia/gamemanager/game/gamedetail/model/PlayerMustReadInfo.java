/*
 * Parcelable holder for a game's player-notes text. writeToParcel and the Parcel constructor carry
 * the single description string, and PlayerMustReadInfoCreator builds instances for CREATOR.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlayerMustReadInfoCreator;

/**
 * 玩家必读：游戏详情里的说明文字（已去掉 HTML 标签）
 */
public class PlayerMustReadInfo implements Parcelable {

    public String description;

    public PlayerMustReadInfo() {
    }

    public static final Creator<PlayerMustReadInfo> CREATOR = new PlayerMustReadInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; a null description is written and read
        // back as null.
        dest.writeString(this.description);
    }

    public PlayerMustReadInfo(Parcel in) {
        this.description = in.readString();
    }
}
