/*
 * Parcelable creator for GameArticle: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed GameArticle array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;

public final class GameArticleCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GameArticle(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameArticle[size];
    }
}
