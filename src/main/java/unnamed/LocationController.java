/*
 * Answers two registered messages. location_fetch asks UserLocationManager for a location and
 * reports through the listener, while location_cache_fetch returns a cached location
 * synchronously. Both read an expiry in ms from expired_time.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

@RegisterMessages({"location_fetch", "location_cache_fetch"})
public class LocationController extends BaseController {
    // default expiry: one day
    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener iResultListener) {
        if ("location_fetch".equals(message)) {
            // The reply goes through LocationResultCallback, which wraps the location in a Bundle.
            UserLocationManager.getInstance().requestLocation(bundle.getLong("expired_time", 86400000L), new LocationResultCallback(this, iResultListener));
        }
    }

    @Override
    public Bundle handleMessageSync(String message, Bundle bundle) {
        if ("location_cache_fetch".equals(message)) {
            Bundle result = new Bundle();
            UserLocationManager.getInstance();
            LocationInfo cachedLocation = UserLocationManager.getCachedLocation(bundle.getLong("expired_time", 86400000L));
            if (cachedLocation != null) {
                result.putParcelable("bundle_location_cache", cachedLocation);
                return result;
            }
        }
        // Any other message, or no cached location within the expiry, yields the shared empty
        // Bundle rather than null.
        return Bundle.EMPTY;
    }
}
