/*
 * Typed Parcelable.Creator that Android calls to restore Evaluation objects. createFromParcel
 * reads one from the parcel's current position, and newArray makes an array of nulls of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Evaluation;

/**
 * Parcelable factory for Evaluation; goes through the constructor that reaches its private parcel one.
 */
public final class EvaluationCreator implements Parcelable.Creator<Evaluation> {
    @Override
    public final Evaluation createFromParcel(Parcel parcel) {
        return new Evaluation(parcel, this);
    }

    @Override
    public final Evaluation[] newArray(int size) {
        return new Evaluation[size];
    }
}
