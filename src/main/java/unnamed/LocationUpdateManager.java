/*
 * Singleton that receives results from LocationHelper, saves successful fixes in LocationCache and
 * hands each result to every queued LocationUpdateListener. The queue is emptied after every
 * delivery, so each registration hears exactly one result. A separate static throttle,
 * checkAndMarkUpdate, lets one update of a given type per account through every five minutes,
 * tracked in SettingsManager preferences.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LocationUpdateManager implements LocationHelper.LocationCallback {

    private static LocationUpdateManager instance = null;
    /**
     * Throttle window for checkAndMarkUpdate, in milliseconds: 300000 is five minutes.
     */
    private static int locationIntervalMillis = 300000;
    BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
    private long lastUpdateTime;

    ConcurrentLinkedQueue<LocationUpdateListener> listeners = new ConcurrentLinkedQueue<>();

    long lastLocationTime;

    int lastLocationState;

    public static LocationUpdateManager getInstance() {
        if (instance == null) {
            synchronized (LocationUpdateManager.class) {
                if (instance == null) {
                    instance = new LocationUpdateManager();
                }
            }
        }

        return instance;
    }

    public static boolean checkAndMarkUpdate(int updateType) {
        boolean flag = true;
        String ucid = String.valueOf(AccountState.getInstance().getAccountInfo().getUcid());
        // One stored timestamp per account and update type, e.g. account 123 with type 2 gives the
        // key "123_2".
        String key = String.format("%s_%d", ucid, updateType);
        long preMillis = SettingsManager.getInstance().getPreferences().getLong(key, 0L);
        long curMillis = System.currentTimeMillis();
        // With no stored value, preMillis is 0, so the first call passes. With stored 1,000,000
        // and now 1,250,000 the gap is 250,000, not above 300,000, so it returns false and keeps
        // the stored time; the window counts from the last accepted update, not the last attempt.
        if (curMillis - preMillis > locationIntervalMillis) {
            SettingsManager.getInstance().getPreferences().putLong(key, curMillis);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void onLocationResult(int result, double lat, double lng, String cityName,
                                       String provinceName, String cityCode,
                                       int locationStateCode) {
        lastUpdateTime = System.currentTimeMillis();
        // A result of 1 means success; any other value sends a null location with
        // locationStateCode to the listeners.
        if (result == 1) {
            Logger.i("updateAmap success province = " + cityName + "  city = " + provinceName
                + " lat = " + lat + " lng = " + lng + "locationStateCode = " + locationStateCode);
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLastModifyTime(System.currentTimeMillis());
            locationInfo.setLat(lat);
            locationInfo.setLng(lng);
            locationInfo.setProvince(cityName);
            locationInfo.setCity(provinceName);
            locationInfo.setCityCode(cityCode);
            LocationCache.getInstance().saveLocation(locationInfo);// 缓存位置信息
            notifyListeners(locationInfo, 0);
        } else {
            notifyListeners(null, locationStateCode);
            Logger.i("updateAmap failed locationStateCode=" + locationStateCode);
        }
    }

    /**
     * A status of 0 selects onLocation and anything else selects onLocationError, so a failure
     * reported with locationStateCode 0 reaches onLocation with null.
     */
    final void notifyListeners(LocationInfo locationInfo, int statusCode) {
        if (listeners != null && listeners.size() > 0) {
            for (LocationUpdateListener listener : listeners) {
                if (listener != null) {
                    if (statusCode == 0) {
                        listener.onLocation(locationInfo);
                    } else {
                        listener.onLocationError(locationInfo, statusCode);
                    }
                }
            }

            // 清理资源
            listeners.clear();
        }
    }


}
