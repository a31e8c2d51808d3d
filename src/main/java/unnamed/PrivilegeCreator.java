/*
 * Parcelable creator for Privilege: it rebuilds an instance from a Parcel through the two-argument
 * constructor and allocates Privilege arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

public final class PrivilegeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Privilege(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Privilege[i];
    }
}
