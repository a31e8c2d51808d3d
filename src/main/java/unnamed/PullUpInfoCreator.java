/*
 * Rebuilds a PullUpInfo from a Parcel by reading gameId, action, giftId, shareId and actionFrom in
 * that fixed order, which must match the order and types the object was written with; newArray
 * supplies correctly typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.pullup.PullUpInfo;

public final class PullUpInfoCreator
implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        PullUpInfo pullupInfo = new PullUpInfo();
        pullupInfo.gameId = parcel.readInt();
        pullupInfo.action = parcel.readInt();
        // giftId is the only long; the other four fields are read as ints.
        pullupInfo.giftId = parcel.readLong();
        pullupInfo.shareId = parcel.readInt();
        pullupInfo.actionFrom = parcel.readInt();
        return pullupInfo;
    }

    @Override
    public final Object[] newArray(int i) {
        return new PullUpInfo[i];
    }
}
