/*
 * Parcelable creator for NGLocationInfo: reading goes through its Parcel constructor and arrays
 * come back typed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.location.model.NGLocationInfo;

/**
 * 用于从parcel中创建NGLocationInfo对象。
 */
public final class NGLocationInfoCreator implements Parcelable.Creator {

    /**
     * Parcelable creator that rebuilds a location from the parcel order that NGLocationInfo itself
     * defines.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The parcel must be positioned at the start of a written NGLocationInfo, since the
        // constructor reads its fields in sequence.
        return new NGLocationInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array type must be NGLocationInfo[] so that typed array reads cast correctly.
        return new NGLocationInfo[size];
    }
}
