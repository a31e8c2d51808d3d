/*
 * Parcelable creator that rebuilds a PublicAccountListInfo through its Parcel constructor and
 * makes typed PublicAccountListInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

public final class PublicAccountListInfoCreator implements Parcelable.Creator {
    public PublicAccountListInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PublicAccountListInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicAccountListInfo[size];
    }
}
