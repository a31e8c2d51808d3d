/*
 * Rebuilds BaseFavoriteInfo objects from a Parcel and makes typed arrays of them for Android's
 * Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.favorite.model.pojo.BaseFavoriteInfo;

public final class BaseFavoriteInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new BaseFavoriteInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseFavoriteInfo[size];
    }
}
