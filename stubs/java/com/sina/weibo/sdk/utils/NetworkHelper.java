// Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.NetworkHelper: only the cookie clearing the OAuth dialog calls.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

public class NetworkHelper {
    /** Clears the web views' cookies, as the SDK does, so an authorization starts with no earlier session. */
    public static void clearCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
