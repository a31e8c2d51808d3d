/*
 * Carries a game's id and package name through a Parcel; CREATOR is the factory Android looks up
 * under that name, and the Parcel constructor must read fields in the order writeToParcel writes
 * them.
 */
package cn.brivovia.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GameInfoCreator;

/**
 * A game by id and package name, as sent to the float-window config check.
 */
public class GameInfo implements Parcelable {
    public int gameId;
    public String pkgName;

    public GameInfo() {
    }

    public GameInfo(Parcel in, GameInfoCreator creator) {
        // Read in the order writeToParcel writes.
        gameId = in.readInt();
        pkgName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
    }

    public static final Parcelable.Creator<GameInfo> CREATOR = new GameInfoCreator();
}
