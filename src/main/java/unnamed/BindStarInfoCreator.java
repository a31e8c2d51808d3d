/*
 * Parcelable creator that rebuilds BindStarInfo objects through their Parcel constructor and makes
 * typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

public final class BindStarInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new BindStarInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BindStarInfo[size];
    }
}
