/*
 * Parcelable creator that rebuilds Image objects through Image's two-argument parcel constructor,
 * passing null second, and makes Image arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Image;

public final class ImageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel source) {
        return new Image(source, null);
    }

    @Override
    public final Object[] newArray (int size) {

        return new Image[size];
    }
}
