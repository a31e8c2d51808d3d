/*
 * Receives the phone-bind result started by AuthCheckTask and forwards it to the JS callback whose
 * web view and id that task holds. The data object is changed in place before it is sent.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

/**
 * 请求授权资质的结果回调
 */
final class AuthCheckCallback implements SecurityCallback {

    final AuthCheckTask outer;

    AuthCheckCallback(AuthCheckTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(boolean success, String message, JSONObject data) {
        // 回调JS前移除 needAuthentication 字段
        if (data != null)
            ToastUtil.remove(data, "needAuthentication");
        // The task's webView is cast to WebViewEx, so it must be one or this call throws
        // ClassCastException.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) outer.webView, outer.callbackId, success, message, data);
    }
}
