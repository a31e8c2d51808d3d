/*
 * Rebuilds Adm objects from a Parcel and allocates Adm arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

/**
 * Parcelable factory for Adm; goes through the constructor that reaches its private parcel one.
 */
public final class AdmCreator implements Parcelable.Creator<Adm> {
    @Override
    public final Adm createFromParcel(Parcel parcel) {
        return new Adm(parcel, this);
    }

    @Override
    public final Adm[] newArray(int size) {
        // The elements start as null; the caller fills them.
        return new Adm[size];
    }
}
