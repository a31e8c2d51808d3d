/*
 * Parcelable creator for PrivilegeInfo: it rebuilds an instance from a Parcel through the
 * two-argument constructor and allocates PrivilegeInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

public final class PrivilegeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PrivilegeInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PrivilegeInfo[i];
    }
}
