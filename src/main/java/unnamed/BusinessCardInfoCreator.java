/*
 * Parcelable creator that rebuilds BusinessCardInfo objects from a Parcel and allocates typed
 * arrays of them for unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.member.model.BusinessCardInfo;

public final class BusinessCardInfoCreator
        implements android.os.Parcelable.Creator {

    public final  Object createFromParcel(Parcel parcel) {
        return new BusinessCardInfo(parcel, null);
    }

    public final  Object[] newArray(int i) {
        return new BusinessCardInfo[i];
    }
}
