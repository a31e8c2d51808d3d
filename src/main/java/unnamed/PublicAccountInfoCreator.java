/*
 * Parcelable creator that rebuilds a PublicAccountInfo through its Parcel constructor and makes
 * typed PublicAccountInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

public final class PublicAccountInfoCreator implements Parcelable.Creator {
    public PublicAccountInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PublicAccountInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicAccountInfo[size];
    }
}
