package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;

/**
 * Parcel factory for CheckBindStarInfo; newArray gives correctly typed arrays.
 */
public final class CheckBindStarInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CheckBindStarInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CheckBindStarInfo[size];
    }
}
