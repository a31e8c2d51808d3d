/*
 * Reads telephony and Wi-Fi identifiers from system services through a Context. Every getter
 * catches all exceptions, such as a missing permission, and returns a fallback value. isSimReady
 * lets exceptions reach the caller.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class PhoneInfoUtil
{
    public static String getLine1Last11(final Context context) {
        String line1Last11 = "";
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            final String number = tm.getLine1Number();
            // Keeps the last 11 characters. For example, "+0012345678901" (14 chars) becomes
            // substring(3, 14) = "12345678901". A null number or one shorter than 11 yields "".
            if (number != null && number.length() >= 11) {
                line1Last11 = number.substring(number.length() - 11, number.length());
            }
        }
        catch (Exception ex) {}
        return line1Last11;
    }
    
    public static String getDeviceId(final Context context) {
        String imei = "";
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            imei = tm.getDeviceId();
        }
        catch (Exception ex) {}
        // A null device id is normalised to "", whereas getImsi passes a null subscriber id
        // through unchanged.
        if (imei == null) {
            imei = "";
        }
        return imei;
    }
    
    public static String getImsi(final Context context) {
        String imsi = "";
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            imsi = tm.getSubscriberId();
        }
        catch (Exception ex) {}
        return imsi;
    }
    
    public static String getMacAddress(final Context context) {
        String mac = "";
        try {
            final WifiManager wifi = (WifiManager)context.getSystemService("wifi");
            WifiInfo info = null;
            if (wifi != null) {
                info = wifi.getConnectionInfo();
            }
            if (info != null) {
                // A null MAC address from WifiInfo is returned as is.
                mac = info.getMacAddress();
            }
        }
        catch (Exception ex) {}
        return mac;
    }
    
    public static boolean isSimReady(final Context context) {
        // Not wrapped in try, so a null context or a null service throws to the caller. Any SIM
        // state other than SIM_STATE_READY gives false.
        final TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
