/*
 * Parcelable creator that rebuilds InterestedGame objects from a parcel and makes typed
 * InterestedGame arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

public final class InterestedGameCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new InterestedGame(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new InterestedGame[size];
    }
}
