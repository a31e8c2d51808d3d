/*
 * A raw Parcelable.Creator, so both methods are typed as Object. newArray still allocates a
 * GameStrategy array, so callers can cast the result.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategy;

/**
 * Rebuilds GameStrategy objects from a Parcel and sizes typed arrays of them.
 */
public final class GameDetailStrategyCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameStrategy(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameStrategy[size];
    }
}
