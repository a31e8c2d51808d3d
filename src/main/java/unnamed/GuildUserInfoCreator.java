/*
 * Parcelable creator that rebuilds a GuildUserInfo from a parcel and allocates typed GuildUserInfo
 * arrays for Android's parcel unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

public final class GuildUserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GuildUserInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuildUserInfo[size];
    }
}
