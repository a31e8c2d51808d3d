/*
 * Extends the download item wrapper with event-group data: a group flag, a group name and a start
 * day. Instances come from wrapperGameEvent or a Parcel. The subclass fields are written after the
 * base class's data and read back in the same order.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import unnamed.Logger;
import unnamed.DownloadButtonGameEventCreator;

public class GameEvent extends DownLoadItemDataWrapper {

    /**
     * Stays at -1 until a caller assigns a day.
     */
    public int startDay = -1;

    public String groupName;
    public boolean isEventGroup;

    private GameEvent() {

    }


    public static GameEvent wrapperGameEvent(Game game) {
        // A null game gives an event with no game attached and isOld left false.
        GameEvent ge = new GameEvent();
        if (game != null) {
            ge.game = game;
            try {
                ge.setIsOld(game.pkgBase.isOld);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return ge;
    }

    /***************** parcel ***********************/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first, because the Parcel constructor calls super(in) before
        // reading these three in this order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isEventGroup ? 1 : 0));
        dest.writeString(groupName);
        dest.writeInt(startDay);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * GameEvent CREATOR
     */
    public static final Parcelable.Creator<GameEvent> CREATOR = new DownloadButtonGameEventCreator();

    public GameEvent(Parcel in) {
        super(in);
        isEventGroup = in.readByte() != 0;
        groupName = in.readString();
        startDay = in.readInt();
    }


}
