/*
 * Calls coreDestroy on the wrapped web view when run; the WebView passed in must be a WebViewEx,
 * or the cast throws ClassCastException.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

public final class DestroyWebViewRunnable implements Runnable {
    final WebView webView;

    public DestroyWebViewRunnable(WebView webView) {
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((WebViewEx) this.webView).coreDestroy();
    }
}
