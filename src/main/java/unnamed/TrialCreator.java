/*
 * Rebuilds Trial objects from a Parcel by passing the parcel and this creator to a Trial
 * constructor, and it allocates typed arrays for reading Trial arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Trial;

/**
 * Parcelable factory for Trial; goes through the constructor that reaches its private parcel one.
 */
public final class TrialCreator implements Parcelable.Creator<Trial> {
    @Override
    public final Trial createFromParcel(Parcel parcel) {
        return new Trial(parcel, this);
    }

    @Override
    public final Trial[] newArray(int size) {
        return new Trial[size];
    }
}
