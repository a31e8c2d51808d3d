/*
 * Parcelable creator for NetState: it rebuilds an instance from a parcel through its parcel
 * constructor and makes typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.NetState;

public final class NetStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NetState(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NetState[size];
    }
}
