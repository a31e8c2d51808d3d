/*
 * Parcelable creator for UserGuideInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed UserGuideInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.UserGuideInfo;

public final class UserGuideInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new UserGuideInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserGuideInfo[size];
    }
}
