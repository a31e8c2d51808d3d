/*
 * Rebuilds Forum objects from a Parcel through a constructor given the parcel and null, and
 * allocates Forum arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Forum;

public final class ForumCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Forum(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Forum[i];
    }
}
