/*
 * Rebuilds Event objects from a Parcel for Android's Parcelable machinery: createFromParcel hands
 * the parcel and this creator to Event's constructor, and newArray makes an empty typed array of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Event;

/**
 * Parcelable factory for cn.brivovia.gamemanager.game.base.pojo.Event (the base package's Event has its own creator).
 */
public final class PojoEventCreator implements Parcelable.Creator<Event> {
    @Override
    public final Event createFromParcel(Parcel parcel) {
        return new Event(parcel, this);
    }

    @Override
    public final Event[] newArray(int size) {
        return new Event[size];
    }
}
