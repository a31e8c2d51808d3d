/*
 * Parcelable creator that rebuilds RecommendKeywordInfo from a Parcel through its one-argument
 * constructor and allocates typed RecommendKeywordInfo arrays for unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;

public final class RecommendKeywordInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new RecommendKeywordInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecommendKeywordInfo[size];
    }

}
