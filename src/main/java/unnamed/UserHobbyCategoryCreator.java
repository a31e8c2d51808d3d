/*
 * Parcelable.Creator for UserHobbyCategory: it rebuilds one from a Parcel with itself passed along
 * and creates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

public final class UserHobbyCategoryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserHobbyCategory(parcel, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserHobbyCategory[size];
    }
}
