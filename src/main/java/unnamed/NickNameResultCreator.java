/*
 * Parcelable.Creator for NickNameResult: it rebuilds one from a Parcel, passing itself to the
 * constructor, and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

public final class NickNameResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NickNameResult(parcel, this);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NickNameResult[size];
    }
}
