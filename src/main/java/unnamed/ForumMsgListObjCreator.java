/*
 * Rebuilds ForumMsgListObj objects from a Parcel through a constructor given the parcel and null,
 * and allocates ForumMsgListObj arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;

public final class ForumMsgListObjCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumMsgListObj(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumMsgListObj[i];
    }
}
