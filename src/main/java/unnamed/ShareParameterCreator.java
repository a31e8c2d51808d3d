/*
 * Parcelable creator that rebuilds a ShareParameter from a parcel and allocates ShareParameter
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.share.core.ShareParameter;

public final class ShareParameterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ShareParameter(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ShareParameter[size];
    }
}
