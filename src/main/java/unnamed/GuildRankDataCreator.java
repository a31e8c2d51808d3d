/*
 * Rebuilds GuildRankData objects from a Parcel through that class's Parcel constructor and
 * allocates typed GuildRankData arrays, with every slot null, for Android's unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.GuildRankData;

public final class GuildRankDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new GuildRankData(parcel);
    }
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GuildRankData[i];
    }
}
