/*
 * Parcelable creator that rebuilds HotWord objects from a Parcel and allocates typed HotWord
 * arrays for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.HotWord;

public final class HotWordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new HotWord(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HotWord[size];
    }
}
