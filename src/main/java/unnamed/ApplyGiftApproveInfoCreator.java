/*
 * Rebuilds ApplyGiftApproveInfo objects from a Parcel and allocates typed arrays of them, so the
 * model can be passed inside Bundles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;

public final class ApplyGiftApproveInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // All field reading is left to the Parcel constructor, whose read order must match the
        // order the object was written.
        return new ApplyGiftApproveInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApplyGiftApproveInfo[size];
    }
}
