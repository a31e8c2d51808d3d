/*
 * Parcelable creator that rebuilds BindStarListInfo objects through their Parcel constructor and
 * makes typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarListInfo;

public final class BindStarListInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new BindStarListInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BindStarListInfo[size];
    }
}
