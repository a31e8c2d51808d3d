/*
 * Runs a JS string in a web view on whichever thread executes it; JSBridgeDispatcher.evaluateJs
 * posts it to the main thread when called from any other thread.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

final class EvaluateJsRunnable implements Runnable {
    final WebViewEx webView;
    final String js;

    EvaluateJsRunnable(WebViewEx webView, String js) {
        this.webView = webView;
        this.js = js;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebViewEx.evaluateJs(this.webView, this.js);
    }
}
