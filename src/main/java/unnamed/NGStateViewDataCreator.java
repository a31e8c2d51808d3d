/*
 * Parcelable creator that rebuilds NGStateView.NGStateViewData from a Parcel and allocates typed
 * arrays of it during unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class NGStateViewDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NGStateView.NGStateViewData(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NGStateView.NGStateViewData[i];
    }
}
