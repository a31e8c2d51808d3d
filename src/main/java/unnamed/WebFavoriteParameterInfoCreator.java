/*
 * Rebuilds WebFavoriteParameterInfo objects from a Parcel and makes typed arrays of them for
 * Android's Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.favorite.model.pojo.WebFavoriteParameterInfo;

public final class WebFavoriteParameterInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new WebFavoriteParameterInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WebFavoriteParameterInfo[size];
    }
}
