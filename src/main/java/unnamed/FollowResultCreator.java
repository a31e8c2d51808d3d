/*
 * Parcelable creator that rebuilds FollowResult objects from a parcel and makes typed FollowResult
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;

public final class FollowResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FollowResult(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FollowResult[size];
    }
}
