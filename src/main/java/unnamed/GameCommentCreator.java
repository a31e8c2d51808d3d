/*
 * Parcelable creator for GameComment: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameComment array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameComment;

public final class GameCommentCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameComment(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameComment[size];
    }
}
