/*
 * Sends a request to the /combine path and routes its response to a GiftGotSync listener bound to
 * the web view, carrying the original JS params on that listener. The WebView passed in must be a
 * WebViewEx, or the cast in run throws ClassCastException.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class CombineRequestRunnable implements Runnable {
    final WebView webView;
    final JSONObject params;

    public CombineRequestRunnable(WebView webView, JSONObject json) {
        this.webView = webView;
        this.params = json;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebView webView = this.webView;
        JSONObject json = this.params;
        GiftGotSync combineRequest = new GiftGotSync((WebViewEx) webView);
        combineRequest.callbackParams = json;
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(5201);
        request.setRequestPath("/combine");
        // Both caches are off, so every run goes to the network instead of replaying an earlier
        // /combine response.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        requestManager.sendRequest(request, combineRequest);
    }
}
