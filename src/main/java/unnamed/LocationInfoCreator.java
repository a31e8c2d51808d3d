/*
 * Parcelable creator that rebuilds LocationInfo from a Parcel through its two-argument constructor
 * and makes typed LocationInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

public final class LocationInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new LocationInfo(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new LocationInfo[i];
    }
}
