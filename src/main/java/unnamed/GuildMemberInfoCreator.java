/*
 * Parcelable creator that rebuilds GuildMemberInfo objects from a Parcel and allocates typed
 * arrays of them for unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

public final class GuildMemberInfoCreator
        implements android.os.Parcelable.Creator {

    public final  Object createFromParcel(Parcel parcel) {
        return new GuildMemberInfo(parcel, null);
    }

    public final  Object[] newArray(int i) {
        return new GuildMemberInfo[i];
    }
}
