/*
 * Parcelable creator for TrumpetSelectListInfo, rebuilding entries through the two-argument Parcel
 * constructor with null as the second argument and allocating typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;

public final class TrumpetSelectListInfoCreator implements Parcelable.Creator {

    public TrumpetSelectListInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new TrumpetSelectListInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TrumpetSelectListInfo[size];
    }
}
