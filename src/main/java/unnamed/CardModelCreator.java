/*
 * Rebuilds CardModel objects from a Parcel via its two-argument constructor, with null as the
 * second argument, and allocates CardModel arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.CardModel;

public final class CardModelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CardModel(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CardModel[size];
    }
}
