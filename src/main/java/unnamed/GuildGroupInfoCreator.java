/*
 * Parcelable creator that rebuilds a GuildGroupInfo from a Parcel through its two-argument
 * constructor and allocates typed GuildGroupInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;

public final class GuildGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new GuildGroupInfo[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GuildGroupInfo(parcel, null);
    }
}
