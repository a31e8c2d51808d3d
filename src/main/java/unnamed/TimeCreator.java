/*
 * Rebuilds Time objects from a Parcel and allocates Time arrays, which are the two jobs that the
 * Parcelable.Creator contract requires for unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Time;

/**
 * Parcelable factory for Time; goes through the constructor that reaches its private parcel one.
 */
public final class TimeCreator implements Parcelable.Creator<Time> {
    @Override
    public final Time createFromParcel(Parcel parcel) {
        return new Time(parcel, this);
    }

    @Override
    public final Time[] newArray(int size) {
        // This only allocates the array, and its slots stay null until they are filled from the
        // parcel.
        return new Time[size];
    }
}
