/*
 * Parcelable creator for FloatLoginResult. The model's constructor reads the parcel and is also
 * given this creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.FloatLoginResult;

/**
 * Parcelable creator that rebuilds FloatLoginResult from a parcel and allocates typed arrays for it.
 */
public final class FloatLoginResultCreator implements Parcelable.Creator<FloatLoginResult> {

    @Override
    public final FloatLoginResult createFromParcel(Parcel source) {
        // Reading is left to the FloatLoginResult constructor, whose read order must match how the
        // object writes itself to a parcel.
        return new FloatLoginResult(source, this);
    }

    @Override
    public final FloatLoginResult[] newArray(int size) {
        return new FloatLoginResult[size];
    }
}
