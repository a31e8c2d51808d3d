/*
 * Keeps the last LocationInfo as a string in a multi-process SharedPreferences file and judges
 * whether it is recent enough. One lazily created instance is shared.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

public class LocationCache {
    private static LocationCache instance = null;
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    private SharedPreferences prefs = this.app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);

    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    private LocationCache() {
    }

    public final void saveLocation(LocationInfo locationInfo) {
        // commit writes synchronously on the calling thread.
        this.prefs.edit().putString("location_info", locationInfo.toString()).commit();
    }

    public final LocationInfo getLocation() {
        String string = this.prefs.getString("location_info", "");
        // An empty or missing entry records a failure stat event and returns null.
        if (string.equals("")) {
            StatManager.getInstance().recordEvent("areafail", "im_bddq", "dqsb");
            return null;
        }
        return LocationInfo.readFromString(string);
    }

    public final boolean isLocationFresh(long expiredTime) {
        LocationInfo location = getLocation();
        // Example: with expiredTime 86400000 and a location last modified 90000000 ms ago, the age
        // exceeds the limit and the result is false; a missing location is also false.
        if (location == null || System.currentTimeMillis() - location.getLastModifyTime() > expiredTime) {
            return false;
        }
        return true;
    }
}
