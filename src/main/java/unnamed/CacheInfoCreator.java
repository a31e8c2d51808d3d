/*
 * Rebuilds CacheInfo objects from a Parcel and allocates typed CacheInfo arrays, so CacheInfo
 * values can be read back from Parcels and Bundles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.CacheInfo;

public final class CacheInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CacheInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CacheInfo[size];
    }
}
