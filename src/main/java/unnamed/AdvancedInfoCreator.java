/*
 * Parcelable creator for AdvancedInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed AdvancedInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.AdvancedInfo;

public final class AdvancedInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AdvancedInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdvancedInfo[size];
    }
}
