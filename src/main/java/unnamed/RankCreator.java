/*
 * Rebuilds Rank objects from a Parcel for Android's Parcelable machinery and allocates Rank arrays
 * of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Rank;

/**
 * Parcelable factory for Rank; goes through the constructor that reaches its private parcel one.
 */
public final class RankCreator implements Parcelable.Creator<Rank> {
    @Override
    public final Rank createFromParcel(Parcel parcel) {
        // Passing this picks the Rank constructor overload that takes the creator.
        return new Rank(parcel, this);
    }

    @Override
    public final Rank[] newArray(int size) {
        // Elements start as null; the framework fills them.
        return new Rank[size];
    }
}
