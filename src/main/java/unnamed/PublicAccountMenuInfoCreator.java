/*
 * Parcelable creator that rebuilds a PublicAccountMenuInfo through its Parcel constructor and
 * makes typed PublicAccountMenuInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;

public final class PublicAccountMenuInfoCreator implements Parcelable.Creator {
    public PublicAccountMenuInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PublicAccountMenuInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicAccountMenuInfo[size];
    }
}
