/*
 * Classifies the device's current connection into a NetworkType and builds a text description of
 * its signal. detectNetworkType asks ConnectivityManager for an active network, falling back to
 * any connected one. It maps that network by transport and APN text, stores the result in
 * currentType, and writes subtype and operator details into the shared enum constant.
 * getSignalInfo runs that detection first, then reads either Wi‑Fi link data or per-cell radio
 * strength, returning an empty string whenever the data can't be read.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public final class NetworkTypeHelper {
    /**
     * The last result of detectNetworkType, replaced on every call; null until the first call.
     */
    public static NetworkType currentType;

    public static NetworkType detectNetworkType(Context context) {
        NetworkInfo activeNet = getActiveNetworkInfo(context);
        // UNKNOW is only a placeholder: every path below reassigns it, so the method returns
        // UNAVAILABLE, WIFI or one of the 2G/3G kinds.
        NetworkType type = NetworkType.UNKNOW;
        if (activeNet == null) {
            type = NetworkType.UNAVAILABLE;
            currentType = type;
            return type;
        }

        int netType = activeNet.getType();

        if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
            type = NetworkType.WIFI;
        } else {
            // For mobile connections the extra info holds the APN name; it is lowercased only for
            // matching.
            String extraInfo = null;
            if (activeNet.getExtraInfo() != null) {
                extraInfo = activeNet.getExtraInfo().toLowerCase();
            }
            // Any non-mobile transport, and a mobile one with no APN text, is reported as WIFI. So
            // is an APN that matches none of the names below.
            if ((netType != ConnectivityManager.TYPE_MOBILE) || TextUtils.isEmpty(extraInfo)) {
                type = NetworkType.WIFI;
            } else if (extraInfo.contains("cmwap")) {
                type = NetworkType.WAP_2G;
            } else if (extraInfo.contains("cmnet")) {
                type = NetworkType.NET_2G;
            } else if (extraInfo.contains("uniwap")) {
                type = NetworkType.WAP_2G;
            } else if (extraInfo.contains("uninet")) {
                type = NetworkType.NET_2G;
            } else if (extraInfo.contains("3gwap")) {
                type = NetworkType.WAP_3G;
            } else if (extraInfo.contains("3gnet")) {
                type = NetworkType.NET_3G;
            } else if (extraInfo.contains("ctwap")) {
                type = NetworkType.WAP_3G;
            } else if (extraInfo.contains("ctnet")) {
                type = NetworkType.NET_3G;
            } else {
                type = NetworkType.WIFI;
            }

            // The subtype is written onto the enum constant itself, so later getLabel calls see
            // it. The raw, not lowercased, extra info is stored, with the system subtype name as
            // fallback. A transport that is WIFI from the start skips this block, so its subtype
            // and operator keep whatever an earlier call stored.
            if (type == NetworkType.WIFI) {
                type.subtypeName = "wifi";
            } else if (activeNet != null) {
                String subtypeName = activeNet.getExtraInfo();
                if (subtypeName == null) {
                    subtypeName = activeNet.getSubtypeName();
                }

                type.subtypeName = subtypeName;
            }
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The operator name is recorded only for non-Wi‑Fi transports; a null or empty name
            // becomes "unknown".
            String opName = telephonyManager.getNetworkOperatorName();

            if ((opName == null) || (opName.length() == 0)) {
                opName = "unknown";
            }
            type.operatorName = opName;
        }

        currentType = type;

        return type;
    }

    /**
     * Returns null when no ConnectivityManager is available, when no network is connected, or when
     * the lookup throws.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mCM != null) {
                info = mCM.getActiveNetworkInfo();

                // Fall back to any connected network when the active one is null or disconnected
                try {
                    if ((info == null) || (!info.isConnected())) {
                        info = null;
                        NetworkInfo[] allInfo = mCM.getAllNetworkInfo();

                        if (allInfo != null) {
                            // The first connected entry in array order is taken.
                            for (int i = 0; i < allInfo.length; i++) {
                                if ((allInfo[i] != null) && (allInfo[i].isConnected())) {
                                    info = allInfo[i];
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            info = null;
        }
        return info;
    }

    /**
     * Returns "" when Wi‑Fi data can't be read. Otherwise it reports the RSSI bucketed into five
     * levels (0 to 4) and the link speed, e.g. "signalLevel = 3; speed = 72Mbps".
     */
    private static String getWifiSignalInfo(Context context) {
        String description = "";

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return description;
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo == null)  {
                return description;
            }
        } catch (Throwable t) {
            ImLog.error("NetworkUtil", "getConnectionInfo run failure");
            return description;
        }
        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
        int linkSpeed = wifiInfo.getLinkSpeed();
        description = String.format("signalLevel = %d; speed = %d" + "Mbps", level,
                linkSpeed);

        return description;
    }

    /**
     * Reaches TelephonyManager and the cell info classes through reflection, so any missing method
     * or failing call lands in the catch, which discards partial output and returns "".
     */
    private static String getMobileSignalInfo(Context context) {
        Integer level = Integer.valueOf(0);
        Integer dbmInt = Integer.valueOf(0);

        StringBuilder builder = new StringBuilder();
        try {
            Class managerCls = Class.forName("android.telephony.TelephonyManager");

            Constructor constructor = managerCls.getConstructor(new Class[]{Context.class});
            TelephonyManager tm = (TelephonyManager) constructor.newInstance(new Object[]{context});

            Method getAllCellInfoMethod = managerCls.getMethod("getAllCellInfo", new Class[0]);

            List cellInfos = (List) getAllCellInfoMethod.invoke(tm, new Object[0]);

            // A null list from the platform gives an empty description.
            if (cellInfos == null) {
                return "";
            }

            for (Object cell : cellInfos) {
                // The prefix is chosen by exact class name; a cell of any other class gets no
                // prefix but still gets its strength line.
                String clsName = cell.getClass().getName();

                if ("android.telephony.CellInfoGsm".equals(clsName)) {
                    builder.append("GSm :");
                } else if ("android.telephony.CellInfoCdma".equals(clsName)) {
                    builder.append("Cdma :");
                } else if ("android.telephony.CellInfoLte".equals(clsName)) {
                    builder.append("Lte :");
                } else if ("android.telephony.CellInfoWcdma".equals(clsName)) {
                    builder.append("Wcdma :");
                }

                Method getCellSignalStrengthMethod = cell.getClass().getMethod("getCellSignalStrength", new Class[0]);

                Object cellSignalStrength = getCellSignalStrengthMethod.invoke(cell, new Object[0]);

                Method getDbm = cellSignalStrength.getClass().getMethod("getDbm", new Class[0]);

                Integer dbm = (Integer) getDbm.invoke(cellSignalStrength, new Object[0]);

                Method getAsuLevelMethod = cellSignalStrength.getClass().getMethod("getAsuLevel", new Class[0]);

                Integer asuLevel = (Integer) getAsuLevelMethod.invoke(cellSignalStrength, new Object[0]);

                // Each cell adds one line, e.g. "Lte :signalLevel = 30 asu; signalStrength = -95
                // dBm".
                builder.append(String.format("signalLevel = %d asu; signalStrength = %d dBm\n", asuLevel, dbm));
            }

        } catch (Throwable t) {
            builder = new StringBuilder("");
            ImLog.error("NetworkUtil", "get mobile network signal s trength info failure");
        }

        return builder.toString();
    }

    public static String getSignalInfo(Context context) {
        // Detection runs again here, so this call also refreshes currentType and the enum's
        // recorded fields.
        NetworkType netType = detectNetworkType(context);
        String signalInfo = "";
        // Any detected type other than WIFI or UNAVAILABLE reads mobile cell data; UNAVAILABLE
        // yields "".
        if (netType == NetworkType.WIFI) {
            signalInfo = getWifiSignalInfo(context);
        } else if ((netType != NetworkType.UNAVAILABLE) && (netType != NetworkType.WIFI)) {
            signalInfo = getMobileSignalInfo(context);
        }

        return signalInfo;
    }
}
