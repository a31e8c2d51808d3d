/*
 * Rebuilds ForumFavThread objects from a Parcel through a constructor given the parcel and null,
 * and allocates ForumFavThread arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumFavThread;

public final class ForumFavThreadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumFavThread(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumFavThread[i];
    }
}
