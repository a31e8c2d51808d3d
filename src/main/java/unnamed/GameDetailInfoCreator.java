/*
 * Parcelable creator for GameDetailInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameDetailInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;

public final class GameDetailInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameDetailInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameDetailInfo[size];
    }
}
