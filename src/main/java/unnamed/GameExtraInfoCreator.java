/*
 * Parcelable.Creator that rebuilds GameExtraInfo objects through their Parcel constructor and
 * allocates typed GameExtraInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;

public final class GameExtraInfoCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameExtraInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameExtraInfo[size];
    }
}
