/*
 * Parcelable.Creator that hands each parcel to StarDetailInfo's Parcel constructor, so the read
 * order is defined there and must match how StarDetailInfo writes itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

/**
 * Parcelable creator that rebuilds StarDetailInfo from a parcel and sizes typed arrays.
 */
public final class StarDetailInfoCreator implements Parcelable.Creator<StarDetailInfo> {

    @Override
    public final StarDetailInfo createFromParcel(Parcel parcel) {
        return new StarDetailInfo(parcel);
    }

    @Override
    public final StarDetailInfo[] newArray(int size) {
        // Only the array's size is set here; every slot starts as null.
        return new StarDetailInfo[size];
    }
}
