/*
 * Parcelable creator that rebuilds RecommendData from a Parcel, passing null as the constructor's
 * second argument, and allocates typed RecommendData arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.recommend.RecommendData;

public final class RecommendDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new RecommendData(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecommendData[size];
    }
}
