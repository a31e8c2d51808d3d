/*
 * Parcelable.Creator for UserTopicPhotoInfo: it reads an instance from a Parcel through its
 * one-argument constructor and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoInfo;

public final class UserTopicPhotoInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserTopicPhotoInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserTopicPhotoInfo[size];
    }
}
