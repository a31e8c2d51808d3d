/*
 * Parcelable creator for FloatWindowConfig: it rebuilds an instance by passing the parcel and
 * itself to the constructor, and makes typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;

public final class FloatWindowConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new FloatWindowConfig(source, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FloatWindowConfig[size];
    }
}
