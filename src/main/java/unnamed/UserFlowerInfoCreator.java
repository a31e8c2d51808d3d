/*
 * Rebuilds UserFlowerInfo objects from a Parcel and allocates typed UserFlowerInfo arrays, so
 * flower info can travel in Parcels and Bundles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

public final class UserFlowerInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserFlowerInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserFlowerInfo[size];
    }
}
