/*
 * Rebuilds ForumMsgCount objects from a Parcel through a constructor given the parcel and null,
 * and allocates ForumMsgCount arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;

public final class ForumMsgCountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumMsgCount(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumMsgCount[i];
    }
}
