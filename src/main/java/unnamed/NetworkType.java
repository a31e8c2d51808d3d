/*
 * Enumerates connection kinds as NetworkTypeHelper classifies them, each with a fixed label and a
 * numeric type code. Enum constants are single shared instances, so the public mutable fields the
 * helper writes (subtype, operator) keep the last values recorded for that kind across the whole
 * process.
 */
package unnamed;

import android.net.Proxy;

public enum NetworkType {
    UNKNOW("unkonw"),
    WIFI("wifi"),
    NET_2G("2gnet"),
    WAP_2G("2gwap"),
    NET_3G("3gnet"),
    WAP_3G("3gwap"),
    UNAVAILABLE("unavailable");

    public String operatorName;
    public String alternateName;
    public String label;
    String subtypeName;
    /** Signal description recorded by NetworkState when this type became current. */
    public String signalStrength;

    private NetworkType(String label) {
        this.label = label;
    }

    /**
     * Prefers the subtype name NetworkTypeHelper recorded, such as an APN string, over the fixed
     * label.
     */
    public final String getLabel() {
        return this.subtypeName != null ? this.subtypeName : this.label;
    }

    public final int getTypeCode() {
        // Codes are 2 for the NET kinds, 3 for the WAP kinds, 0 for unavailable or unknown, and 1
        // for WIFI through the default branch.
        int code = 0;
        switch(this) {
            case NET_3G:
            case NET_2G:
                code = 2;
                break;
            case WAP_3G:
            case WAP_2G:
                code = 3;
                break;
            case UNAVAILABLE:
            case UNKNOW:
                code = 0;
                break;
            default:
                code = 1;
        }
        return code;
    }

    public final boolean isAvailable() {
        return this != UNAVAILABLE;
    }

    public final boolean isWifi() {
        return this == WIFI;
    }

    /**
     * A 2G or 3G connection, net or wap.
     */
    public final boolean isMobile() {
        return this == NET_2G || this == WAP_2G || this == NET_3G || this == WAP_3G;
    }

    /**
     * Returns "host:port" built from the system default proxy, or null when no default host is
     * set.
     */
    public static String getProxyAddress() {
        int port = 0;
        String host = Proxy.getDefaultHost();

        if (host != null) {
            port = Proxy.getDefaultPort();
        } else {
            return null;
        }

        return String.format("%s:%d", host, port);
    }
}
