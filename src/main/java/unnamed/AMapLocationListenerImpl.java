/*
 * Receives AMap location results for LocationHelper and turns each one into a single delivery to
 * the queued callbacks. On success it stops updates and passes the coordinates, province, city and
 * city code to the queued callbacks with result code 1. On failure it either asks for another fix
 * while the helper is still locating, or reports result code 0 and tears the helper down. Each
 * delivery ends by clearing the helper's callback queue.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

final class AMapLocationListenerImpl implements AMapLocationListener{
    final LocationHelper helper;

    AMapLocationListenerImpl(LocationHelper helper) {
        this.helper = helper;
    }

    /**
     * This platform-style callback is left empty; only the AMapLocation overload below acts on
     * results.
     */
    public final void onLocationChanged(Location location) {
    }

    public final void onLocationChanged(AMapLocation location) {
        // An error code of 0 counts as success. Any other code, or a null location, takes the
        // failure branch.
        if ((location != null) && (location.getAMapException().getErrorCode() == 0)) {
            if((helper.callbacks != null) && (helper.callbacks.size() > 0)){
                String cityCode = location.getCityCode();
                String province = location.getProvince();
                String city = location.getCity();
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                Logger.info("AMapLocationUtil# %s,%s", new Object[] { province, city });
                Logger.info("AMapLocationUtil# lat = " + lat + " lng = " + lng, new Object[0]);
                // Stopping before delivery clears the locating flag, so a pending
                // LocationTimeoutTask that runs later finds nothing to do.
                helper.stopLocating();
                if ((helper.callbacks != null) && (helper.callbacks.size() > 0)) {
                    for (LocationHelper.LocationCallback locationCallback : helper.callbacks) {
                        if (locationCallback != null) {
                            locationCallback.onLocationResult(1, lat, lng, province, city, cityCode, location.getAMapException().getErrorCode());
                        }
                    }
                    helper.callbacks.clear();
                }
            }else{
                // With no callback waiting, the fix is dropped and updates are simply stopped.
                helper.stopLocating();
            }
        } else {
            int resultCode;
            if(location == null){
                // A null location is reported with error code 31.
                resultCode = 31;
            }else{
                resultCode = location.getAMapException().getErrorCode();
            }
            // While the helper is still marked as locating, a failed fix just requests another
            // one; the scheduled timeout task bounds how long this goes on.
            if (helper.locating) {
                helper.locationManager.requestLocationData("lbs", 0L, 0.0F, helper.locationListener);
            } else {
                helper.stopLocating();
                if ((helper.callbacks != null) && (helper.callbacks.size() > 0)) {
                    for (LocationHelper.LocationCallback locationCallback : helper.callbacks) {
                        if (locationCallback != null) {
                            // Failure results carry the helper's last latitude and longitude,
                            // empty place strings and city code "0".
                            locationCallback.onLocationResult(0, helper.lastLatitude, helper.lastLongitude, "", "", "0", resultCode);
                        }
                    }
                    helper.callbacks.clear();
                }
                // Unlike the success path, the failure path also destroys the location manager
                // proxy.
                helper.destroy();
            }
        }
    }

    public final void onProviderDisabled(String provider) {}

    public final void onProviderEnabled(String provider) {}

    public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
