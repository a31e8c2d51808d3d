/*
 * Parcelable creator that rebuilds BlacklistResult objects from a Parcel and makes typed
 * BlacklistResult arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.relationship.model.BlacklistResult;

/**
 * Creator for {@link BlacklistResult}
 */
public final class BlacklistResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Uses BlacklistResult's two-argument constructor with null as the second argument.
        return new BlacklistResult(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BlacklistResult[size];
    }
}
