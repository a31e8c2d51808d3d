/*
 * Parcelable creator that rebuilds a FollowMessage from a Parcel and allocates FollowMessage
 * arrays of the requested size during unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.FollowMessage;

public final class FollowMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new FollowMessage(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FollowMessage[size];
    }
}
