/*
 * Parcelable.Creator for UserGroupInfo: it reads an instance from a Parcel through its
 * one-argument constructor and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserGroupInfo;

public final class UserGroupInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserGroupInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserGroupInfo[size];
    }
}
