/*
 * Parcelable.Creator for UserGuest, rebuilding it from a Parcel with itself passed along and
 * creating typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserGuest;

public final class UserGuestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserGuest(parcel, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserGuest[size];
    }
}
