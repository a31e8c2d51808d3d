/*
 * Parcelable creator for FloatFaq. FloatFaq's own constructor reads the parcel and also receives
 * this creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.FloatFaq;

/**
 * Parcelable creator that rebuilds FloatFaq from a parcel and allocates typed arrays for it.
 */
public final class FloatFaqCreator implements Parcelable.Creator<FloatFaq> {

    @Override
    public final FloatFaq createFromParcel(Parcel source) {
        // The fields are read in FloatFaq's constructor, so the order it reads in must match the
        // order FloatFaq writes itself to a parcel.
        return new FloatFaq(source, this);
    }

    @Override
    public final FloatFaq[] newArray(int size) {
        return new FloatFaq[size];
    }
}
