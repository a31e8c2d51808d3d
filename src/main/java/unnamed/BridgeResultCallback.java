/*
 * Forwards a mobile-verification result unchanged to the JS callback identified by the stored web
 * view and id.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 把结果回调给 JS 的回调类
 */
public final class BridgeResultCallback implements MobileVerifyCallback {

    final WebView webView;
    final String callbackId;

    public BridgeResultCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onResult(boolean result, String errorMsg, JSONObject jsonObject) {
        // webView must be a WebViewEx or the cast throws; errorMsg and jsonObject pass through as
        // given.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, result, errorMsg, jsonObject);
    }
}
