/*
 * Parcelable creator for GameDataBaseInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameDataBaseInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDataBaseInfo;

public final class GameDataBaseInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameDataBaseInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameDataBaseInfo[size];
    }
}
