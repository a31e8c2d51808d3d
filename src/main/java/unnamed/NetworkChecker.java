/*
 * Static helpers over ConnectivityManager's active network and the http.proxy system properties.
 * activeNetwork is the shared lookup: a null context or a missing service yields null, which every
 * caller treats as no network. Proxy use combines both sources: a host must be set and the type
 * must not be "wifi", and getProxy then wraps host and port in an HttpHost.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

import java.util.Locale;

/**
 * Network state as the account service's HTTP connection and the pages ask for it: whether a
 * network is up, its type ("wifi" or the mobile subtype) and the system HTTP proxy, if any.
 */
public final class NetworkChecker {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network is not enough; it must also report itself connected.
        return info != null && info.isConnected();
    }

    /**
     * "wifi" on Wi-Fi, the lower-cased subtype name (or type name) on other networks, "" without a
     * network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // An empty subtype name falls back to the type name, e.g. "MOBILE" lowercased to "mobile";
        // Locale.US keeps the lowercasing the same on every device locale.
        String name = TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
        return name == null ? "" : name.toLowerCase(Locale.US);
    }

    public static String getProxyHost(Context context) {
        // An empty property counts as no proxy, so callers only ever get a host or null.
        String host = System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? null : host;
    }

    public static int getProxyPort(Context context) {
        // Port is 80 when unset, and a non-numeric value such as "abc" also falls back to 80.
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            return 80;
        }
    }

    /**
     * A proxy is used only off Wi-Fi and only when the system names one.
     */
    public static boolean isUsingProxy(Context context) {
        return getProxyHost(context) != null && !"wifi".equals(getNetworkType(context));
    }

    public static HttpHost getProxy(Context context) {
        return isUsingProxy(context) ? new HttpHost(getProxyHost(context), getProxyPort(context)) : null;
    }
}
