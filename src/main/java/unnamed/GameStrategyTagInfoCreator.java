/*
 * Parcelable creator for GameStrategyTagInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameStrategyTagInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;

public final class GameStrategyTagInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameStrategyTagInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameStrategyTagInfo[size];
    }
}
