// Stand-in for the location SDK's LocationManagerProxy (com.amap.api.location, v1 API), over the system
// LocationManager: "lbs" asks the network provider, other names go to the provider of that name.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    public static final String LBS = "lbs";

    private static LocationManagerProxy instance;

    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnabled;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    public synchronized void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String systemProvider = LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        if (locationManager == null || !locationManager.getAllProviders().contains(systemProvider)) {
            if (gpsEnabled && locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                systemProvider = LocationManager.GPS_PROVIDER;
            } else {
                listener.onLocationChanged(failure(provider, 12, "no location provider"));
                return;
            }
        }
        removeUpdates(listener);
        LocationListener systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String name, int status, Bundle extras) {
                listener.onStatusChanged(name, status, extras);
            }

            @Override
            public void onProviderEnabled(String name) {
                listener.onProviderEnabled(name);
            }

            @Override
            public void onProviderDisabled(String name) {
                listener.onProviderDisabled(name);
            }
        };
        try {
            // The AMap SDK takes a minTime of -1 as a request for one fix. Here minTime goes
            // unchanged to the system LocationManager, which has no such one-shot meaning, and
            // nothing here removes the listener after the first fix.
            locationManager.requestLocationUpdates(systemProvider, minTime, minDistance, systemListener, Looper.getMainLooper());
            listeners.put(listener, systemListener);
        } catch (SecurityException e) {
            listener.onLocationChanged(failure(provider, 12, e.getMessage()));
        }
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        LocationListener systemListener = listeners.remove(listener);
        if (systemListener != null && locationManager != null) {
            locationManager.removeUpdates(systemListener);
        }
    }

    public synchronized void destroy() {
        if (locationManager != null) {
            for (LocationListener systemListener : listeners.values()) {
                locationManager.removeUpdates(systemListener);
            }
        }
        listeners.clear();
    }

    private static AMapLocation failure(String provider, int code, String message) {
        AMapLocation location = new AMapLocation(provider);
        location.setAMapException(new AMapException(code, message));
        return location;
    }
}
