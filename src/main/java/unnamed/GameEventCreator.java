/*
 * Parcelable creator for GameEvent: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray allocates a typed GameEvent array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameEvent;

public final class GameEventCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameEvent(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameEvent[size];
    }
}
