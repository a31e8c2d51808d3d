/*
 * Runnable that captures a URL and its headers, so a load with retry can be posted and run later
 * on a WebViewEx.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import java.util.Map;

public final class ReloadTask implements Runnable {
    final WebViewEx webView;
    final String url;
    final Map headers;
    public ReloadTask(final WebViewEx webView, final String url, final Map headers) {
        this.webView = webView;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        webView.loadUrlWithRetry(this.url, this.headers);
    }
}
