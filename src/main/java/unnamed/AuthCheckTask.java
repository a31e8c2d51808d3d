/*
 * Reacts to the outcome of an authorization check for a JS request. When the check passes it
 * starts phone binding and reports through AuthCheckCallback; otherwise it answers JS with a
 * failed result whose data carries needAuthentication true.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证用户资格（请求）的回调
 */
public final class AuthCheckTask implements AuthActionCallback {

    final JSONObject params;
    final WebView webView;
    final String callbackId;

    public AuthCheckTask(JSONObject params, WebView webView, String callbackId) {
        this.params = params;
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onAuthPassed() {
        // statInfo.a1 becomes the source page id; a missing statInfo yields an empty string.
        JSONObject stat = ToastUtil.getJsonObject(params, "statInfo");
        String jsFromPageId = stat != null ? stat.optString("a1") : "";
        PhoneBindHelper.startPhoneBind(webView.getContext(), jsFromPageId, new AuthCheckCallback(this));
    }

    @Override
    public void showBindConfirmDialog() {
        JSONObject data = new JSONObject();
        try {
            // With a non-null key this put does not throw; the catch only satisfies the checked
            // JSONException.
            data.put("needAuthentication", true);
        } catch (JSONException e) {

        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, false, "", data);
    }
}
