/*
 * Parcelable.Creator for UserTopicPhotoListInfo: it reads an instance from a Parcel through its
 * one-argument constructor and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoListInfo;

public final class UserTopicPhotoListInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserTopicPhotoListInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserTopicPhotoListInfo[size];
    }
}
