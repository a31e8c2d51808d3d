/*
 * Parcelable creator that rebuilds AutoCompleteWord objects from a Parcel and allocates typed
 * AutoCompleteWord arrays for the Parcel framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;

public final class AutoCompleteWordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AutoCompleteWord(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AutoCompleteWord[size];
    }
}
