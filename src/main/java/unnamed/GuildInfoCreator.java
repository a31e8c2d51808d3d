/*
 * Parcelable creator that rebuilds a GuildInfo through its Parcel constructor and makes typed
 * arrays, so newArray(3) gives a GuildInfo[3] filled with nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

public final class GuildInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        return new GuildInfo(in);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GuildInfo[size];
    }
}
