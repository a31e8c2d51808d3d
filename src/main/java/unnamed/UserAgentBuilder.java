/*
 * Takes the system's default user agent and appends the client token and the installed version
 * name. If no WebView is available, the http.agent property is used instead, and a failed version
 * lookup still returns a string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The user agent the client's pages and downloads send: the system's (the WebView's where there is one) with
 * "BrivoViaClient/&lt;version&gt;" after it, so the server can tell the client's requests.
 */
public final class UserAgentBuilder {

    private UserAgentBuilder() {
    }

    public static String build() {
        // Uses the application instance, so callers need no Context of their own.
        return build(BrivoViaClientApplication.getInstance());
    }

    public static String build(Context context) {
        String base;
        try {
            base = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // no WebView on this device
            base = System.getProperty("http.agent", "");
        }
        // Starts empty, so if the package lookup fails the result ends in the token with nothing
        // after the slash.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
        }
        // If base is "X" and version is "1.0", the result is "X" + " " + token + "/1.0". An empty
        // base makes the result start with a space.
        return base + " BrivoViaClient/" + version;
    }
}
