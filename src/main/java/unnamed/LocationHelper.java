/*
 * Process-wide wrapper around AMap's LocationManagerProxy that runs one location request at a time
 * and fans the outcome out to queued callbacks. requestLocation registers the
 * AMapLocationListenerImpl and schedules a LocationTimeoutTask. Whichever reports first stops
 * locating, notifies the queued callbacks and clears the queue, so the other later finds the
 * locating flag off. A callback added after a round has ended waits for the next request.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LocationHelper {
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static LocationHelper instance;
    /**
     * Default timeout in milliseconds (15 seconds) that callers pass to requestLocation.
     */
    public static int timeoutMillis = 15000;
    double lastLatitude;
    double lastLongitude;
    private final String logPrefix = LocationHelper.class.getName() + "_";
    /**
     * ConcurrentLinkedQueue iterators don't throw ConcurrentModificationException, so callbacks
     * can be added while a result is being delivered.
     */
    ConcurrentLinkedQueue<LocationCallback> callbacks;
    private Context context;
    LocationManagerProxy locationManager = null;
    AMapLocationListener locationListener;
    /**
     * True from requestLocation until a result, failure report or timeout calls stopLocating.
     */
    boolean locating = false;
    private boolean started = false;

    private LocationHelper(Context appContext) {
        context = appContext;
        locationManager = LocationManagerProxy.getInstance(context);
        locationManager.setGpsEnable(true);
        callbacks = new ConcurrentLinkedQueue<LocationCallback>();
        locationListener = new AMapLocationListenerImpl(this);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public final void destroy() {
        stopLocating();
        locationManager.destroy();
    }

    public final void addCallback(LocationCallback callback) {
        callbacks.add(callback);
    }

    public final void requestLocation(int timeoutMs) {
        // A request made while one is running is ignored; the running round answers all queued
        // callbacks.
        if (!locating) {
            // Removes any earlier listener registration before registering again.
            stopLocating();
            locating = true;
            try {
                // Provider "lbs" with zero minimum time and distance asks for updates as often as
                // they arrive.
                locationManager.requestLocationData("lbs", 0L, 0.0F, locationListener);
            } catch (Exception e) {
            }
            // report a timeout if no location arrives within the given delay
            ThreadPools.schedule(timeoutMs, new LocationTimeoutTask(this));
        }
    }

    public final void stopLocating() {
        // Clearing the flag makes a later timeout task, or a retry check in the listener, stand
        // down.
        locating = false;
        locationManager.removeUpdates(locationListener);
    }

    public static abstract interface LocationCallback {
        public abstract void onLocationResult(int resultCode, double latitude, double longitude, String province, String cityName, String cityCode, int errorCode);
    }
}
