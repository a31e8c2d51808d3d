/*
 * Parcelable creator for GameStrategyInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameStrategyInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;

public final class GameStrategyInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameStrategyInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameStrategyInfo[size];
    }
}
