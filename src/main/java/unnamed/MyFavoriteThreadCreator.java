/*
 * Parcelable creator that rebuilds MyFavoriteThread objects through its two-argument parcel
 * constructor, passing null second, and makes MyFavoriteThread arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

public final class MyFavoriteThreadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel parcel) {
        return new MyFavoriteThread(parcel, null);
    }

    @Override
    public final Object[] newArray (int size) {

        return new MyFavoriteThread[size];
    }
}
