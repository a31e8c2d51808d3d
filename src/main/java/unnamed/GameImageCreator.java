/*
 * Parcelable creator for GameImage: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray allocates a typed GameImage array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;

public final class GameImageCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameImage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameImage[size];
    }
}
