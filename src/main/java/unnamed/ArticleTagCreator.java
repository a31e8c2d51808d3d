/*
 * Parcelable creator for ArticleTag: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray allocates a typed ArticleTag array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;

public final class ArticleTagCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ArticleTag(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArticleTag[size];
    }
}
