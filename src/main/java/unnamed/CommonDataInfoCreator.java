/*
 * Parcelable creator that rebuilds CommonDataInfo objects from a Parcel through the two-argument
 * constructor with null, and allocates typed arrays for them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.push.model.message.CommonDataInfo;

public final class CommonDataInfoCreator implements Parcelable.Creator {
    @Override
    public final CommonDataInfo createFromParcel(Parcel in) {
        return new CommonDataInfo(in, null);
    }

    @Override
    public final CommonDataInfo[] newArray(int size) {
        return new CommonDataInfo[size];
    }
}
