/*
 * Answers location requests from LocationCache when its entry is fresh enough. Otherwise it starts
 * a new locate through LocationHelper and waits for onLocationResult. A successful result is
 * stamped, saved to the cache, passed to the stored callback and uploaded as an update_location
 * action, while a failure only records stats. One instance is shared, so concurrent requests share
 * the callback slot and the start time.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.lang.ref.WeakReference;

/**
 * Serves cached or freshly located positions, and uploads each new fix.
 */
public class UserLocationManager implements LocationHelper.LocationCallback {
    /**
     * Created on the first getInstance call and never cleared.
     */
    private static UserLocationManager instance = null;
    /**
     * Held weakly so a pending locate does not keep the caller alive, and only the latest non-null
     * callback is kept.
     */
    private WeakReference<LocationCallback> callback;
    /**
     * endTime and startTime bracket one locate. A second request before the first result moves
     * startTime, so the reported time then counts from the later start.
     */
    private long endTime;
    /**
     * Captured when the singleton is created and used as the context for LocationHelper.
     */
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    private long startTime;

    /**
     * Lazy singleton using double-checked locking on a field that is not volatile.
     */
    public static UserLocationManager getInstance() {
        if (instance == null) {
            synchronized (UserLocationManager.class) {
                if (instance == null) {
                    instance = new UserLocationManager();
                }
            }
        }
        return instance;
    }

    private UserLocationManager() {
    }

    public final void requestLocation(long expiredTime, LocationCallback locationCallback) {
        // A null callback keeps the earlier weak reference, so a later fix may still reach an
        // older caller.
        if (locationCallback != null) {
            this.callback = new WeakReference<>(locationCallback);
        }
        // Zero expiry skips the cache and always locates afresh.
        if (expiredTime == 0) {
            startAmapLocating();
            return;
        }
        // Any non-zero expiredTime, negative included, goes to the cache check.
        LocationInfo cachedLocation = getCachedLocation(expiredTime);
        if (cachedLocation != null) {
            // The stat label is the province and city joined with no separator.
            StatManager.getInstance().recordEvent("areasuccess", "im_bddq", cachedLocation.getProvince() + cachedLocation.getCity());
            if (locationCallback != null) {
                // A cache hit answers right away, and no locating starts.
                locationCallback.onLocationReceived(cachedLocation);
            }
        } else {
            // On a cache miss the callback is answered later from onLocated, through the weak
            // reference.
            startAmapLocating();
            // The miss is recorded right after locating starts, whatever the locate later returns.
            StatManager.getInstance().recordEvent("areafail", "im_bddq", "wjl");
        }
    }

    public static LocationInfo getCachedLocation(long expiredTime) {
        // Returns null when the entry is not fresh, so callers treat a stale entry the same as a
        // missing one.
        return LocationCache.getInstance().isLocationFresh(expiredTime) ? LocationCache.getInstance().getLocation() : null;
    }

    private void startAmapLocating() {
        Logger.log("updateAmap start getLocation");
        // startTime is recorded here so that onLocated can report the elapsed locating time.
        this.startTime = System.currentTimeMillis();
        LocationHelper locationHelper = LocationHelper.getInstance(this.app);
        // Registers this manager on every start, and whether duplicates are filtered depends on
        // LocationHelper.
        locationHelper.addCallback(this);
        // The timeout is LocationHelper's static timeoutMillis.
        locationHelper.requestLocation(LocationHelper.timeoutMillis);
    }

    @Override
    public final void onLocationResult(int status, double lat, double lng, String province, String city, String cityCode, int errorCode) {
        // endTime is stamped for both outcomes, so both stat events report the elapsed locate
        // time.
        this.endTime = System.currentTimeMillis();
        // Status 1 means success, and any other status only logs and records the error code.
        if (status == 1) {
            StatManager.getInstance().recordEventFull("areasuccess", "im_gdhq", province + city, String.valueOf(this.endTime - this.startTime));
            Logger.log("updateAmap success province = " + province + "  city = " + city + " lat = " + lat + " lng = " + lng);
            LocationInfo locationInfo = new LocationInfo();
            // This stamp is the result time, and later freshness checks measure from it.
            locationInfo.setLastModifyTime(System.currentTimeMillis());
            locationInfo.setLat(lat);
            locationInfo.setLng(lng);
            locationInfo.setProvince(province);
            locationInfo.setCity(city);
            locationInfo.setCityCode(cityCode);
            // The fix is saved before the callback and upload, so cache readers see it right away.
            LocationCache.getInstance().saveLocation(locationInfo);
            if (this.callback != null) {
                // The weakly held caller may be gone by now. In that case no one is told, but the
                // fix is still saved and uploaded.
                LocationCallback locationCallback = this.callback.get();
                if (locationCallback != null) {
                    locationCallback.onLocationReceived(locationInfo);
                }
            }
            // The coordinates are read back from the saved object, so the upload matches what was
            // cached.
            double infoLng = locationInfo.getLng();
            double infoLat = locationInfo.getLat();
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", infoLat);
            bundle.putDouble("lng", infoLng);
            GameRequestManager gameRequestManager = GameRequestManager.getInstance();
            // After each successful fix, the coordinates are uploaded with memory and data caching
            // disabled.
            Request request = new Request(40029);
            request.setRequestPath("/api/client.action.add");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // The coordinates go as a nested bundle under "params", and "action" names the update.
            request.put("action", "update_location");
            request.put("params", bundle);
            // The upload result goes to LocationUploadListener, which is given this manager.
            gameRequestManager.send(request, new LocationUploadListener(this));
            // Returning here keeps the failure stats below from running after a success.
            return;
        }
        // The failure stat carries the error code and the elapsed time, both as text.
        StatManager.getInstance().recordEventFull("areafail", "im_gdhq", String.valueOf(errorCode), String.valueOf(this.endTime - this.startTime));
        Logger.log("updateAmap failed");
    }
}
