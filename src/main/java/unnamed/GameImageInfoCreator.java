/*
 * Parcelable creator for GameImageInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameImageInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImageInfo;

public final class GameImageInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameImageInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameImageInfo[size];
    }
}
