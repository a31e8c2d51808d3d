/*
 * Parcelable creator that rebuilds a PositionInfo from a Parcel and makes PositionInfo arrays of
 * the requested size, whose slots start out null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

public final class PositionInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new PositionInfo(source, null);
    }


    @Override
    public Object[] newArray(int size) {
        return new PositionInfo[size];
    }
}
