/*
 * Parcelable creator for GameDetailData: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameDetailData array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;

public final class GameDetailDataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameDetailData(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameDetailData[size];
    }
}
