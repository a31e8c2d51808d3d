/*
 * Rebuilds FlowerItemInfo objects from a Parcel and allocates typed FlowerItemInfo arrays, so
 * these items can be passed through Parcels and Bundles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

public final class FlowerItemInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FlowerItemInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FlowerItemInfo[size];
    }
}
