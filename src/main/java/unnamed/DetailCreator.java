/*
 * Parcelable creator that rebuilds Detail objects from a parcel and makes Detail arrays of a
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Detail;

/**
 * Parcelable factory for Detail; goes through the constructor that reaches its private parcel one.
 */
public final class DetailCreator implements Parcelable.Creator<Detail> {
    @Override
    public final Detail createFromParcel(Parcel parcel) {
        return new Detail(parcel, this);
    }

    @Override
    public final Detail[] newArray(int size) {
        // Elements of the new array start as null.
        return new Detail[size];
    }
}
