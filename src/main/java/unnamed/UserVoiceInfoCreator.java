/*
 * Parcelable.Creator for UserVoiceInfo, rebuilding it from a Parcel with itself passed along and
 * creating typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

public final class UserVoiceInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserVoiceInfo(parcel, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserVoiceInfo[size];
    }
}
