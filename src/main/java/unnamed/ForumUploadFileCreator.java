/*
 * Rebuilds ForumUploadFile objects from a Parcel through a constructor given the parcel and null,
 * and allocates ForumUploadFile arrays for lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ForumUploadFile;

public final class ForumUploadFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ForumUploadFile(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ForumUploadFile[i];
    }
}
