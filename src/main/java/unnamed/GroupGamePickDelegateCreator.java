/*
 * Parcelable creator that rebuilds GroupGamePickDelegate objects from a Parcel and allocates typed
 * arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.model.GroupGamePickDelegate;

public final class GroupGamePickDelegateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GroupGamePickDelegate(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupGamePickDelegate[size];
    }
}
