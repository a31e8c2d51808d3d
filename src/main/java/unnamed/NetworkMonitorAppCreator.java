/*
 * Parcelable creator that rebuilds NetworkMonitorApp objects through its Parcel constructor and
 * makes typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.monitor.NetworkMonitorApp;

public final class NetworkMonitorAppCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new NetworkMonitorApp(parcel);
    }

    public final Object[] newArray(int size) {
        return new NetworkMonitorApp[size];
    }
}
