/*
 * Parcelable creator that rebuilds InRecordInfo objects from a Parcel and allocates typed arrays
 * of them for unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.member.model.InRecordInfo;

public final class InRecordInfoCreator
        implements android.os.Parcelable.Creator {

    public final  Object createFromParcel(Parcel parcel) {
        return new InRecordInfo(parcel, null);
    }

    public final  Object[] newArray(int i) {
        return new InRecordInfo[i];
    }
}
