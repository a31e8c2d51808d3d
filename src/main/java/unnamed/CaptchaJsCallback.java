/*
 * Turns the user's answer in the verify dialog into a JS callback. Confirming sends success with
 * the typed captcha and its key, and cancelling sends failure with no data; the web view must be a
 * WebViewEx for either call.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 实现验证码输入结果向 JS 的反馈
 *
 */
public final class CaptchaJsCallback implements VerifyDialog.VerifyDialogListener {

    final WebView wv;
    // 验证结果回调 js 的 id
    final String jsCallbackId;

    /**
     * @param wv
     * @param jsCallbackId 验证结果反馈 js 接口的 id
     */
    public CaptchaJsCallback(WebView wv, String jsCallbackId) {
        this.wv = wv;
        this.jsCallbackId = jsCallbackId;
    }

    @Override
    public void onConfirm(String cookies, String inputCaptcha) {
        JSONObject json = new JSONObject();
        ToastUtil.put(json, "captcha", inputCaptcha);
        // The value received as cookies is what JS gets under captchaKey.
        ToastUtil.put(json, "captchaKey", cookies);
        BrivoViaClientJSBridge.callbackJS((WebViewEx) wv, jsCallbackId, true, "", json);
    }

    @Override
    public void onCancel(String result) {
        // 取消。
        BrivoViaClientJSBridge.callbackJS((WebViewEx) wv, jsCallbackId, false, "", null);
    }


}
