/*
 * Parcelable creator for TrumpetInfo, rebuilding it through its two-argument Parcel constructor
 * with null as the second argument, and allocating typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetInfo;

public final class TrumpetInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new TrumpetInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TrumpetInfo[size];
    }
}
