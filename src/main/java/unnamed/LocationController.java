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
    public void handleMessage(String str, Bundle bundle, IResultListener iResultListener) {
        if ("location_fetch".equals(str)) {
            // An expired_time of 0 forces fresh locating, and a missing value defaults to 86400000
            // ms, which is 24 hours.
            UserLocationManager.getInstance().requestLocation(bundle.getLong("expired_time", 86400000L), new LocationResultCallback(this, iResultListener));
        }
    }

    @Override
    public Bundle handleMessageSync(String str, Bundle bundle) {
        if ("location_cache_fetch".equals(str)) {
            Bundle bundle2 = new Bundle();
            UserLocationManager.getInstance();
            // Returns the cached location only if it is younger than expired_time.
            LocationInfo cachedLocation = UserLocationManager.getCachedLocation(bundle.getLong("expired_time", 86400000L));
            if (cachedLocation != null) {
                bundle2.putParcelable("bundle_location_cache", cachedLocation);
                return bundle2;
            }
        }
        // Bundle.EMPTY is returned for other messages and for a missing or stale cache, so callers
        // check for the key.
        return Bundle.EMPTY;
    }
}
