/*
 * Parcelable creator that rebuilds SearchAutoCompleteData objects from a Parcel and allocates
 * typed SearchAutoCompleteData arrays for the Parcel framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.SearchAutoCompleteData;

public final class SearchAutoCompleteDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SearchAutoCompleteData(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SearchAutoCompleteData[size];
    }
}
