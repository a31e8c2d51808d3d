/*
 * Calls ToastUtil.put on the JS params with GiftBookSync.SYNC_TYPE_KEY and 0, then hands that same
 * object to GameRequestHelper.handleJsRequest, so that call must come first.
 */
package unnamed;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class ConfigCallbackRunnable implements Runnable {
    final JSONObject params;
    final WebView webView;

    public ConfigCallbackRunnable(JSONObject json, WebView webView) {
        this.params = json;
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ToastUtil.put(this.params, GiftBookSync.SYNC_TYPE_KEY, 0);
        GameRequestHelper.handleJsRequest(this.webView, this.params);
    }
}
