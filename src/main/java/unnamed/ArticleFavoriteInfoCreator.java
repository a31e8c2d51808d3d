/*
 * Rebuilds ArticleFavoriteInfo objects from a Parcel and makes typed arrays of them, as Android's
 * Parcelable unmarshalling expects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

public final class ArticleFavoriteInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ArticleFavoriteInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArticleFavoriteInfo[size];
    }
}
