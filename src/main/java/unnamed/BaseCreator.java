/*
 * Parcelable.Creator for Base. createFromParcel passes itself to Base's two-argument constructor,
 * and newArray returns an array of nulls of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Base;

/**
 * Parcelable factory for Base; goes through the constructor that reaches its private parcel one.
 */
public final class BaseCreator implements Parcelable.Creator<Base> {
    @Override
    public final Base createFromParcel(Parcel parcel) {
        return new Base(parcel, this);
    }

    @Override
    public final Base[] newArray(int size) {
        return new Base[size];
    }
}
