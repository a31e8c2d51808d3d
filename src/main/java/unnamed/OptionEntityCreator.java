/*
 * Rebuilds OptionEntity objects from a Parcel through OptionEntity's Parcel constructor, and
 * allocates OptionEntity arrays of a requested size for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.model.OptionEntity;

public final class OptionEntityCreator implements Parcelable.Creator {
    @Override
    public OptionEntity createFromParcel(Parcel parcel) {
        return new OptionEntity(parcel);
    }

    @Override
    public OptionEntity[] newArray(int i) {
        return new OptionEntity[i];
    }
}
