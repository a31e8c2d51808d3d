package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.HotWord;

/**
 * Parcelable creator that rebuilds a HotWord from a Parcel.
 */
public final class HotWordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        return new HotWord(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new HotWord[paramInt];
    }
}
