/*
 * Static helpers that report whether any network is connected and whether the GPS provider is
 * enabled. Both return false rather than throwing when the system service is missing.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 获取网络相关工具类
 */
public class ConnectivityUtils {

    private static final String logTag = ConnectivityUtils.class.getSimpleName();

    /**
     * 检查当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or a missing network list counts as no network.
        if (cm == null) return false;
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos == null) return false;
        for (int i = 0; i < networkInfos.length; i++) {
            // One network in the CONNECTED state is enough; connecting or suspended networks don't
            // count.
            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断GPS是否打开
     *
     * @return
     */
    public static boolean isGpsEnabled(Context context) {
        boolean isOpen = false;
        // Any failure here, such as a null LocationManager, is caught, logged under logTag and
        // reported as GPS off.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                isOpen = true;
            }
        } catch (Exception e) {
            isOpen = false;
            Logger.error(logTag, e.getMessage());
        }
        return isOpen;
    }

}
