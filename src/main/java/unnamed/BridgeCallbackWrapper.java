/*
 * Supplies the delivery step for WebViewJsCallback: callJs hands each result to the shared bridge
 * callback. The constructor only passes the web view, callback id and login info to the base
 * class.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 实现 JS 回调
 */
public final class BridgeCallbackWrapper extends WebViewJsCallback {

    public BridgeCallbackWrapper(WebView webView, String jsCbId, LoginInfo accountInfo) {
        super(webView, jsCbId, accountInfo);
    }

    /**
     * The web view must be a WebViewEx; the cast throws otherwise.
     */
    @Override
    public final void callJs(WebView webView, String callbackID, boolean booleanResult, String message, JSONObject
            returnObj) {
        // 调用统一的JsCallback
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackID, booleanResult, message, returnObj);
    }

}
