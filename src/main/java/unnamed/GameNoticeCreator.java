/*
 * Parcelable creator for GameNotice: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray allocates a typed GameNotice array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;

public final class GameNoticeCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameNotice(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameNotice[size];
    }
}
