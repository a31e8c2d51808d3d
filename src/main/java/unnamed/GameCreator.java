/*
 * createFromParcel passes itself as the second argument to select the Game constructor; newArray
 * only allocates an array of nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

/**
 * Parcelable factory for Game; goes through the constructor that reaches its private parcel one.
 */
public final class GameCreator implements Parcelable.Creator<Game> {
    @Override
    public final Game createFromParcel(Parcel parcel) {
        return new Game(parcel, this);
    }

    @Override
    public final Game[] newArray(int size) {
        return new Game[size];
    }
}
