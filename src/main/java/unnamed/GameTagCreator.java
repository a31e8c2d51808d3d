/*
 * Parcelable creator for GameTag: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray allocates a typed GameTag array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameTag;

public final class GameTagCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameTag(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameTag[size];
    }
}
