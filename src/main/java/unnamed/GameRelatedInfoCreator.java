/*
 * Parcelable creator for GameRelatedInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameRelatedInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;

public final class GameRelatedInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameRelatedInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameRelatedInfo[size];
    }
}
