/*
 * Parcelable creator that rebuilds VoteDetail objects through VoteDetail's one-argument parcel
 * constructor and makes VoteDetail arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;

public final class VoteDetailCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel parcel) {
        return new VoteDetail(parcel);
    }

    @Override
    public final Object[] newArray (int size) {

        return new VoteDetail[size];
    }
}
