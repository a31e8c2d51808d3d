/*
 * Handles the reply of a check made before an in-club action. If the reply says a captcha is
 * needed, it shows a verify dialog carrying every action parameter so the action can resume after
 * input; otherwise it runs the action at once through createGuild. The fields are kept only to be
 * handed on unchanged to one of those two calls.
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
 * 请求结果需要验证码时，拉取验证码并等待用户输入；否则继续执行俱乐部内事务。
 */
public final class CaptchaRetryListener implements RequestManager.RequestListener {

    /**
     * Loading dialog owned by this listener until it is dismissed or handed to createGuild.
     */
    final SpinningDialog dialog;
    final Activity acy;
    final WebViewEx wv;
    /**
     * JS callback id for the action's result, passed through unchanged on both paths.
     */
    final String captchaCallbachId;
    final int appId, pid, actionType;
    final String returnUrl;
    final long authorId;
    final int topicId;

    public CaptchaRetryListener(SpinningDialog dialog, Activity acty, WebViewEx wv, String captchaCallbackId, int appId,
                                int pid, int actionType, String returnUrl, long authorId, int topicId) {
        this.dialog = dialog;
        this.acy = acty;
        this.wv = wv;
        this.captchaCallbachId = captchaCallbackId;
        this.appId = appId;
        this.pid = pid;
        this.actionType = actionType;
        this.returnUrl = returnUrl;
        this.authorId = authorId;
        this.topicId = topicId;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A null bundle does nothing: the loading dialog stays shown and neither the captcha nor
        // the action follows.
        if (resultData != null) {
            boolean isNeedCaptcha = resultData.getBoolean("isNeedCaptcha", false);
            String key = resultData.getString("captchaKey");
            // A missing captchaKey becomes "", so showVerifyDialog never receives null.
            if (key == null)
                key = "";

            if (isNeedCaptcha) {
                // The loading dialog is closed only before showing the captcha; on the other path
                // it is handed to createGuild, which keeps it for the real action.
                UiHelper.dismissDialog(dialog);
                BrivoViaClientJSBridge.showVerifyDialog(key, acy, wv, captchaCallbachId, appId, pid, actionType,
                        returnUrl, authorId, topicId);
            } else {
                BrivoViaClientJSBridge.createGuild(wv, acy, captchaCallbachId, appId, pid, actionType, returnUrl,
                        authorId, topicId, dialog);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int code, int ext, String errorMsg) {
        // Errors end the flow: the dialog closes, a toast explains, and neither the captcha nor
        // the action follows.
        UiHelper.dismissDialog(dialog);
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.network_fail);
        } else {
            ToastAndAssetUtil.showToast(errorMsg, ToastAndAssetUtil.ToastType.sigh);
        }
    }

}
