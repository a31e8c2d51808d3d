/*
 * Handles the reply of a captcha-check request made for a JS call. On a reply it closes the
 * loading dialog and either shows the captcha dialog again, keyed by the returned captchaKey, or
 * reports a plain true result to JS. On failure it closes the dialog and shows a toast. Unlike
 * CaptchaRetryListener it only answers JS and does not go on to another action.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * 验证码校验的回调，根据验证结果继续进行验证码图片拉取与输入、直至验证通过为止。
 */
public final class CaptchaCheckListener implements RequestManager.RequestListener {

    final SpinningDialog dialog;
    final WebViewEx wv;
    final Activity acy;
    final String jsCallbackId, captcha;

    public CaptchaCheckListener(SpinningDialog dialog, Activity acy, WebViewEx wv, String captcha,
                                    String callbackId) {
        this.dialog = dialog;
        this.acy = acy;
        this.wv = wv;
        this.captcha = captcha;
        this.jsCallbackId = callbackId;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A null bundle leaves the loading dialog showing and JS without a callback.
        if (resultData != null) {
            boolean isNeedCaptcha = resultData.getBoolean("isNeedCaptcha", false);
            // A missing key becomes "" so the captcha dialog never receives null.
            String key = resultData.getString("captchaKey");
            if (key == null)
                key = "";

            UiHelper.dismissDialog(dialog);

            if (isNeedCaptcha) {
                BrivoViaClientJSBridge.showGuildCaptcha(key, acy, wv, jsCallbackId);
            } else {
                //验证码验证通过后的操作
                BrivoViaClientJSBridge.callbackJS(wv, jsCallbackId, true, "", true);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int code, int ext, String errorMsg) {
        UiHelper.dismissDialog(dialog);
        // Offline errors get the generic network message; otherwise the server's errorMsg is
        // shown. Neither path calls back to JS.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.network_fail);
        } else {
            ToastAndAssetUtil.showToast(errorMsg, ToastAndAssetUtil.ToastType.sigh);
        }
    }

}
