/*
 * Rebuilds Adm objects from a Parcel for Android's Parcelable machinery: createFromParcel hands
 * the parcel and this creator to Adm's constructor, and newArray makes empty typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Adm;

/**
 * Parcelable factory for cn.brivovia.gamemanager.game.base.pojo.Adm (the base package's Adm has its own creator).
 */
public final class PojoAdmCreator implements Parcelable.Creator<Adm> {
    @Override
    public final Adm createFromParcel(Parcel parcel) {
        return new Adm(parcel, this);
    }

    @Override
    public final Adm[] newArray(int size) {
        return new Adm[size];
    }
}
