/*
 * Parcelable creator for GameNoticeInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameNoticeInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNoticeInfo;

public final class GameNoticeInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameNoticeInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameNoticeInfo[size];
    }
}
