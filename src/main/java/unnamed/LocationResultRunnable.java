/*
 * On the main thread, wraps a successful location in a Bundle under "location_info" and passes it
 * to the forwarder's listener. If that listener is null, the result is dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

final class LocationResultRunnable implements Runnable {
    final LocationResultForwarder owner;
    final LocationInfo info;

    LocationResultRunnable(LocationResultForwarder locationResultForwarder, LocationInfo locationInfo) {
        this.owner = locationResultForwarder;
        this.info = locationInfo;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("location_info", this.info);
            this.owner.listener.onResult(bundle);
        }
    }
}
