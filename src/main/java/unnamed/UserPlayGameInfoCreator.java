/*
 * Parcelable.Creator for UserPlayGameInfo: it rebuilds one from a Parcel with itself passed along
 * and creates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserPlayGameInfo;

public final class UserPlayGameInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserPlayGameInfo(parcel, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserPlayGameInfo[size];
    }
}
