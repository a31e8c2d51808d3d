/*
 * Parcelable creator for GameCommentInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameCommentInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;

public final class GameCommentInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameCommentInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameCommentInfo[size];
    }
}
