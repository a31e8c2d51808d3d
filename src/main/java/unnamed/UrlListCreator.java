/*
 * Parcelable creator that rebuilds UrlList objects through UrlList's two-argument parcel
 * constructor, passing null second, and makes UrlList arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.UrlList;

public final class UrlListCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel parcel) {
        return new UrlList(parcel, null);
    }

    @Override
    public final Object[] newArray (int size) {

        return new UrlList[size];
    }
}
