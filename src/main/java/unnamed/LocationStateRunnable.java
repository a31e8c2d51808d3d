/*
 * Delivers a location error on the main thread. The Bundle carries the location under
 * "location_info" and the error code under "location_state_code", so a listener can tell it apart
 * from a success, which has no such key. Nothing is sent when the listener is null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

final class LocationStateRunnable implements Runnable {
    final LocationResultForwarder owner;
    final LocationInfo info;
    final int stateCode;

    LocationStateRunnable(LocationResultForwarder locationResultForwarder, LocationInfo locationInfo, int i) {
        this.owner = locationResultForwarder;
        this.info = locationInfo;
        this.stateCode = i;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("location_info", this.info);
            bundle.putInt("location_state_code", this.stateCode);
            this.owner.listener.onResult(bundle);
        }
    }
}
