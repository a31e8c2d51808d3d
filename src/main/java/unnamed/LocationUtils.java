/*
 * Checks the device location switch and the app's location permission, and shows a settings dialog
 * when either is missing. The system switch is checked first. Each dialog records a stat event
 * before it appears.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import cn.brivovia.floating.roms.RomUtil;

import jiuyou.gx.R;

public final class LocationUtils {

    /**
     * Returns true when the GPS or network provider is enabled. A null context, a missing
     * LocationManager or an IllegalArgumentException from isProviderEnabled each give false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (context != null) {
            boolean isGPSEnabled = false;
            boolean isNetworkEnabled = false;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                try {
                    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (IllegalArgumentException e) {
                    Logger.d("RemoteException" + e);
                    return false;
                }
            }
            return isGPSEnabled || isNetworkEnabled;
        }
        return false;
    }

    public static void showLocationPermissionDialog(Activity activity, int dialogContentResId) {
        // 检测系统开关是否开启
        if (!isLocationEnabled(activity)) {
            String dialogContent = activity.getString(R.string.location_dialog_confirm_content_system);
            StatManager.getInstance().recordEvent("dlg_phonelbsright", "all_dt-fj");
            ViewUtils.showLocationDialog(activity, dialogContent, new PhoneLocationDialogCallback());

        } else if (!RomUtil.hasLocationPermission(activity)) {
            StatManager.getInstance().recordEvent("dlg_lbsright", "all_dt-fj");
            ViewUtils.showLocationDialog(activity, activity.getString(dialogContentResId), new PermissionDialogCallback());

        }
    }
}
