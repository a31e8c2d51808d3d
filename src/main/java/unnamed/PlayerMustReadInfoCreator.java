/*
 * Parcelable creator for PlayerMustReadInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed PlayerMustReadInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.PlayerMustReadInfo;

public final class PlayerMustReadInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new PlayerMustReadInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlayerMustReadInfo[size];
    }
}
