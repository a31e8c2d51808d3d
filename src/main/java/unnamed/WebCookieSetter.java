/*
 * Sets a single name=value cookie for a URL in the web view cookie manager.
 */
package unnamed;

import android.webkit.CookieSyncManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.CookieManager;

public final class WebCookieSetter {
    public static void setCookie(String url, String name, String value) {
        String format = String.format("%s=%s", name, value);
        try {
            // The system CookieSyncManager is created only when WebViewEx.isUcCore() returns
            // false.
            if (!WebViewEx.isUcCore()) {
                CookieSyncManager.createInstance(BrivoViaClientApplication.getInstance());
            }
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            instance.setCookie(url, format);
        } catch (Exception e) {
            // Any exception is logged at debug level and not passed on to the caller.
            Logger.debug(e);
        }
    }
}
