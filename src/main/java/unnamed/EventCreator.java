/*
 * Typed Parcelable.Creator that Android calls to restore Event objects. createFromParcel reads one
 * from the parcel's current position, and newArray returns an array of nulls of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Event;

/**
 * Parcelable factory for Event; goes through the constructor that reaches its private parcel one.
 */
public final class EventCreator implements Parcelable.Creator<Event> {
    @Override
    public final Event createFromParcel(Parcel parcel) {
        return new Event(parcel, this);
    }

    @Override
    public final Event[] newArray(int size) {
        return new Event[size];
    }
}
