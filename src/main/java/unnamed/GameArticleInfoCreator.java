/*
 * Parcelable creator for GameArticleInfo: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameArticleInfo array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;

public final class GameArticleInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameArticleInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameArticleInfo[size];
    }
}
