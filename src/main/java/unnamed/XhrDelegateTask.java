/*
 * Wraps one call to the owner's sendRequest in a Runnable so it can run on another thread; run
 * forwards the captured URL, cache, callback number and WebView unchanged.
 */
package unnamed;

import com.uc.webview.export.WebView;

public final class XhrDelegateTask implements Runnable {
    final XhrRequest owner;
    final String url;
    final KeyValueCache listener;
    final int callbackId;
    final WebView webView;

    public XhrDelegateTask(XhrRequest user, String url, KeyValueCache listener, int cb, WebView webView) {
        owner = user;
        this.url = url;
        this.listener = listener;
        callbackId = cb;
        this.webView = webView;
    }

    @Override
    public final void run() {
        owner.sendRequest(url, listener, callbackId, webView);
    }
}
