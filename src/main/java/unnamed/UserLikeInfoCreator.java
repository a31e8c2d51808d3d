/*
 * Parcelable.Creator for UserLikeInfo: it reads an instance from a Parcel through its one-argument
 * constructor and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserLikeInfo;

public final class UserLikeInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserLikeInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserLikeInfo[size];
    }
}
