/*
 * Parcelable.Creator that rebuilds a FloatWindowInfo through its constructor taking the Parcel and
 * null, and allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;

public final class FloatWindowInfoCreator implements Parcelable.Creator<FloatWindowInfo> {

    @Override
    public final FloatWindowInfo createFromParcel(Parcel source) {
        return new FloatWindowInfo(source, null);
    }

    @Override
    public final FloatWindowInfo[] newArray(int size) {
        return new FloatWindowInfo[size];
    }
}
