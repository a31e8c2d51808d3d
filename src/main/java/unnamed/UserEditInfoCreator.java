/*
 * Parcelable.Creator for UserEditInfo, rebuilding it from a Parcel with itself passed along and
 * creating typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;

public final class UserEditInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserEditInfo(parcel, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserEditInfo[size];
    }
}
