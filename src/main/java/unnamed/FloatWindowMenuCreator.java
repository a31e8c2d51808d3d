/*
 * Parcelable.Creator that rebuilds a FloatWindowMenu through its constructor taking the Parcel and
 * null, and allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.pojo.FloatWindowMenu;

public final class FloatWindowMenuCreator implements Parcelable.Creator<FloatWindowMenu> {

    @Override
    public final FloatWindowMenu createFromParcel(Parcel source) {
        return new FloatWindowMenu(source, null);
    }

    @Override
    public final FloatWindowMenu[] newArray(int size) {
        return new FloatWindowMenu[size];
    }
}
