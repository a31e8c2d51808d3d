/*
 * Parcelable creator for LikeGameInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed LikeGameInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;

public final class LikeGameInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new LikeGameInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LikeGameInfo[size];
    }
}
