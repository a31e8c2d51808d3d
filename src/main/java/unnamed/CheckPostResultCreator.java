/*
 * Rebuilds CheckPostResult objects from a Parcel through a constructor given the parcel and null,
 * and allocates CheckPostResult arrays for unparcelling lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;

public final class CheckPostResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CheckPostResult(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CheckPostResult[i];
    }
}
