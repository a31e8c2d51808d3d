/*
 * Parcelable creator that rebuilds GuildGameInfo objects from a Parcel and allocates typed
 * GuildGameInfo arrays, as used when result bundles are read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;

public final class GuildGameInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new GuildGameInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new GuildGameInfo[size];
    }
}
