/*
 * Parcelable creator that rebuilds VoteInfo objects through VoteInfo's one-argument parcel
 * constructor and makes VoteInfo arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.VoteInfo;

public final class VoteInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel parcel) {
        return new VoteInfo(parcel);
    }

    @Override
    public final Object[] newArray (int size) {

        return new VoteInfo[size];
    }
}
