/*
 * Parcelable creator that rebuilds AnimationsToastInfo objects from a Parcel and allocates typed
 * arrays of them during unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

public final class AnimationsToastInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new AnimationsToastInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new AnimationsToastInfo[i];
    }
}
