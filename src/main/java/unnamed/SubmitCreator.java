/*
 * Parcelable creator that rebuilds Submit objects through Submit's one-argument parcel constructor
 * and makes Submit arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Submit;

public final class SubmitCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel source) {
        return new Submit(source);
    }

    @Override
    public final Object[] newArray (int size) {

        return new Submit[size];
    }
}
