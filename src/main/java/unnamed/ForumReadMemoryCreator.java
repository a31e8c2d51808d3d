/*
 * Rebuilds ForumReadMemory objects from a Parcel through a constructor given the parcel and null,
 * and allocates ForumReadMemory arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumReadMemory;

public final class ForumReadMemoryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumReadMemory(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumReadMemory[i];
    }
}
