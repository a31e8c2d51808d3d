/*
 * Rebuilds ForumReplayMsg objects from a Parcel through a constructor given the parcel and null,
 * and allocates ForumReplayMsg arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;

public final class ForumReplayMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumReplayMsg(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumReplayMsg[i];
    }
}
