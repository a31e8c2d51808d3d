/*
 * Static strings describing the device and app version, set when the class loads; only platformTag
 * and extraInfo can be replaced afterwards.
 */
package unnamed;

import android.os.Build;

public final class DeviceOsInfo {

    /**
     * Computed once, when the class loads.
     */
    public static final String osInfo = "API Level-" + Build.VERSION.SDK + " - " + Build.MANUFACTURER + "-"
            + Build.VERSION.RELEASE;
    public static final String deviceModel = Build.MODEL;
    /**
     * Read at class load, so AccountGlobals.appContext must already be set by then.
     */
    public static String platformTag = AppUtil.getVersionName(AccountGlobals.appContext);
    /**
     * Starts empty and is public and non-final, so any code may overwrite it.
     */
    public static String extraInfo = "";

}
