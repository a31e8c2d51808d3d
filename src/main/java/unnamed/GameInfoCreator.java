/*
 * Parcelable.Creator that rebuilds a GameInfo through its constructor taking the Parcel and null,
 * and allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.pojo.GameInfo;

public final class GameInfoCreator implements Parcelable.Creator<GameInfo> {

    @Override
    public final GameInfo createFromParcel(Parcel source) {
        return new GameInfo(source, null);
    }

    @Override
    public final GameInfo[] newArray(int size) {
        return new GameInfo[size];
    }
}
