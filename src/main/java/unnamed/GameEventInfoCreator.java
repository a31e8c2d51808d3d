/*
 * Parcelable creator for GameEventInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameEventInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;

public final class GameEventInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameEventInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameEventInfo[size];
    }
}
