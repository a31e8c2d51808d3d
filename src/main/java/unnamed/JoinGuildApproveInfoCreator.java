/*
 * Rebuilds JoinGuildApproveInfo objects from a Parcel and allocates typed arrays of them, so they
 * can travel in Bundles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

public final class JoinGuildApproveInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The Parcel constructor performs all reads, so its field order must match the order used
        // when writing.
        return new JoinGuildApproveInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new JoinGuildApproveInfo[size];
    }
}
