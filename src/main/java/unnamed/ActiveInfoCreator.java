/*
 * Rebuilds ActiveInfo objects from a Parcel and creates typed ActiveInfo arrays of the requested
 * length, serving as that type's Parcelable.Creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;

public final class ActiveInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ActiveInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int count) {
        return new ActiveInfo[count];
    }
}
