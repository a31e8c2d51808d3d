/*
 * Rebuilds Attachment objects from a Parcel through a constructor given the parcel and null, and
 * allocates Attachment arrays for unparcelling lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Attachment;

public final class AttachmentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Attachment(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Attachment[i];
    }
}
