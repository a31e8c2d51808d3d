/*
 * Parcelable creator for RechargeInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed RechargeInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.RechargeInfo;

public final class RechargeInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new RechargeInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RechargeInfo[size];
    }
}
