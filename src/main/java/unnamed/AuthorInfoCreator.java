/*
 * Rebuilds AuthorInfo objects from a Parcel and makes typed arrays of them for Android's
 * Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.favorite.model.pojo.AuthorInfo;

public final class AuthorInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AuthorInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthorInfo[size];
    }
}
