/*
 * Rebuilds GiftApproveInfo objects from a Parcel and allocates typed arrays of them, so they can
 * be put into Bundles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

public final class GiftApproveInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The Parcel constructor reads every field, so its order must mirror the order used when
        // writing.
        return new GiftApproveInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GiftApproveInfo[size];
    }
}
