/*
 * Parcelable.Creator that rebuilds NGLocationStatus objects from a Parcel and allocates typed
 * arrays of them; being a raw type, it returns Object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.location.model.NGLocationStatus;

/**
 * 用于从parcel中创建NGLocationStatus对象。
 */
public final class LocationStatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NGLocationStatus(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NGLocationStatus[size];
    }
}
