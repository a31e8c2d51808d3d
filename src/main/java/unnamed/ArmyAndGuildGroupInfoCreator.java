/*
 * Rebuilds ArmyAndGuildGroupInfo objects from a Parcel for Android's Parcelable machinery, passing
 * null as the constructor's second argument, and allocates typed arrays of that class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;

/**
 * ArmyAndGuildGroupInfo 构造器
 * 
 */

public final class ArmyAndGuildGroupInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ArmyAndGuildGroupInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArmyAndGuildGroupInfo[size];
    }
}
