/*
 * Parcelable creator for FloatLoginOptions. The model's constructor reads the parcel and is also
 * given this creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.FloatLoginOptions;

/**
 * Parcelable creator that rebuilds FloatLoginOptions from a parcel and allocates typed arrays for it.
 */
public final class FloatLoginOptionsCreator implements Parcelable.Creator<FloatLoginOptions> {

    @Override
    public final FloatLoginOptions createFromParcel(Parcel source) {
        // Reading is left to the FloatLoginOptions constructor, whose read order must match how
        // the object writes itself to a parcel.
        return new FloatLoginOptions(source, this);
    }

    @Override
    public final FloatLoginOptions[] newArray(int size) {
        return new FloatLoginOptions[size];
    }
}
