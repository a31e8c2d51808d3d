/*
 * Parcelable creator for GameVideoInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameVideoInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

public final class GameVideoInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameVideoInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameVideoInfo[size];
    }
}
