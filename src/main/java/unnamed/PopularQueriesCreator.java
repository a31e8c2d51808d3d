package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.PopularQueries;

/**
 * Parcelable creator that rebuilds a PopularQueries object from a Parcel.
 */
public final class PopularQueriesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        return new PopularQueries(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new PopularQueries[paramInt];
    }
}
