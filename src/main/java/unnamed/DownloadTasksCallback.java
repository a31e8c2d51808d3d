/*
 * Answers a JS request with the current download tasks. It asks the framework environment for them
 * synchronously, parses the JSON string held in the returned bundle and reports the result to the
 * page through BrivoViaClientJSBridge.callbackJS.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class DownloadTasksCallback implements Runnable {
    final JSONObject params;
    final WebView webView;

    public DownloadTasksCallback(JSONObject json, WebView webView) {
        this.params = json;
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String errMsg;
        boolean success = true;
        JSONObject data = null;
        String callbackId = null;
        // Any failure is caught, whether a missing callbackId, a null bundle or an unparsable
        // string. success becomes false, data stays null and errMsg carries the exception message;
        // if callbackId itself was missing, it is sent as null.
        try {
            callbackId = this.params.getString("callbackId");
            Bundle bundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("download_get_current_downloading_tasks_as_jsonobject");
            data = new JSONObject(bundle.getString("download_current_downloading_tasks"));
            errMsg = "";
        } catch (Exception e) {
            errMsg = e.getMessage();
            Logger.logWarning(e);
            success = false;
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, success, errMsg, data);
    }
}
