/*
 * Parcelable creator that rebuilds a MyGiftInfo from a Parcel and allocates MyGiftInfo arrays of
 * the requested size during unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

public final class MyGiftInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new MyGiftInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MyGiftInfo[size];
    }
}
