/*
 * Parcelable creator that rebuilds a Medal by reading medalUrl and then medalName, an order that
 * must match how Medal is written to the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Medal;

public final class MedalCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel parcel) {
        Medal medal = new Medal();
        medal.medalUrl = parcel.readString();
        medal.medalName = parcel.readString();
        return medal;
    }

    @Override
    public final Object[] newArray (int size) {

        return new Medal[size];
    }
}
