/*
 * Adapts LocationCallback to IResultListener by wrapping the received location in a Bundle under
 * location_info.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

final class LocationResultCallback implements LocationCallback {
    final LocationController controller;
    final IResultListener listener;

    LocationResultCallback(LocationController locationController, IResultListener iResultListener) {
        this.controller = locationController;
        this.listener = iResultListener;
    }

    @Override
    public final void onLocationReceived(LocationInfo locationInfo) {
        // With no listener the location is dropped; a null location is still wrapped and
        // delivered.
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("location_info", locationInfo);
            this.listener.onResult(bundle);
        }
    }
}
