/*
 * Parcelable creator that rebuilds OutRecordInfo objects from a Parcel and allocates typed arrays
 * of them for unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;

public final class OutRecordInfoCreator implements Parcelable.Creator {

    public OutRecordInfoCreator() {
        super();
    }

    public final  Object createFromParcel(Parcel parcel) {
        return new OutRecordInfo(parcel, null);
    }

    public final  Object[] newArray(int i) {
        return new OutRecordInfo[i];
    }
}
