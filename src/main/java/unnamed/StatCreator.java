/*
 * createFromParcel passes this creator along with the parcel to Stat's constructor; newArray
 * returns an array of the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

/**
 * Parcelable factory for Stat; goes through the constructor that reaches its private parcel one.
 */
public final class StatCreator implements Parcelable.Creator<Stat> {
    @Override
    public final Stat createFromParcel(Parcel parcel) {
        return new Stat(parcel, this);
    }

    @Override
    public final Stat[] newArray(int size) {
        return new Stat[size];
    }
}
