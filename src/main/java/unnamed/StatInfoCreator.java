/*
 * Rebuilds StatInfo objects from a Parcel and allocates typed arrays of them, as Android's
 * Parcelable unmarshalling requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.stat.StatInfo;

public final class StatInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new StatInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StatInfo[i];
    }
}
