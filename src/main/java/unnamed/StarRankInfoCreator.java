package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;

/**
 * Rebuilds StarRankInfo objects from a Parcel and allocates typed StarRankInfo arrays, so rank
 * entries can be passed through Parcels and Bundles.
 */
public final class StarRankInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new StarRankInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StarRankInfo[size];
    }
}
