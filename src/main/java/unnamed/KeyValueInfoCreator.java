/*
 * Parcelable.Creator that rebuilds KeyValueInfo objects through their Parcel constructor and
 * allocates typed KeyValueInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.model.KeyValueInfo;

public final class KeyValueInfoCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new KeyValueInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new KeyValueInfo[size];
    }
}
