/*
 * Parcelable creator that rebuilds a SkinInfo through its Parcel constructor and allocates typed
 * SkinInfo arrays during unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.skin.pojo.SkinInfo;

public final class SkinInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SkinInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SkinInfo[size];
    }
}
