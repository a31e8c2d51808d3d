/*
 * Rebuilds ForumInfo objects from a Parcel through a constructor given the parcel and null, and
 * allocates ForumInfo arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;

public final class ForumInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumInfo[i];
    }
}
