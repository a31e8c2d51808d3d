// Stand-in for the UC WebView SDK's CookieManager (com.uc.webview.export), over the system one.
package com.uc.webview.export;

public class CookieManager {
    private static CookieManager instance;

    private final android.webkit.CookieManager manager;

    private CookieManager(android.webkit.CookieManager manager) {
        this.manager = manager;
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        manager.setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        manager.setCookie(url, value);
    }

    public String getCookie(String url) {
        return manager.getCookie(url);
    }
}
