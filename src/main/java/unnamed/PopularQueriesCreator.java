/*
 * Parcelable creator that rebuilds PopularQueries objects from a Parcel and allocates typed
 * PopularQueries arrays for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.PopularQueries;

public final class PopularQueriesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PopularQueries(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PopularQueries[size];
    }
}
