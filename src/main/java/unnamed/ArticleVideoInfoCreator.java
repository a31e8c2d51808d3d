/*
 * Parcelable creator that rebuilds an ArticleVideoInfo from a Parcel through its Parcel
 * constructor and allocates typed arrays for it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;

public final class ArticleVideoInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ArticleVideoInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArticleVideoInfo[size];
    }
}
