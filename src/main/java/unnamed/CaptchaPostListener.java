/*
 * Handles the server reply after CaptchaVerifyCallback submits a typed captcha. A reply carrying
 * captchaKey is treated as needing a new captcha: the loading dialog closes and a refresh
 * notification carries the new key. Any other reply resumes the pending action through
 * createGuild, using the parameters kept in the outer callback, and closes the captcha dialog by
 * notification.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * 验证提交后回来
 */
final class CaptchaPostListener implements RequestManager.RequestListener {

    final CaptchaVerifyCallback outer;
    final SpinningDialog dialog;

    CaptchaPostListener(CaptchaVerifyCallback outer, SpinningDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The loading dialog is closed only on the refresh path; on the other path it is handed to
        // createGuild.
        if (resultData != null && resultData.containsKey("captchaKey")) {
            UiHelper.dismissDialog(dialog);
            Bundle data = new Bundle();
            data.putString("captchaKey", resultData.getString("captchaKey"));
            // Listeners of base_biz_verify_code_refresh receive the new key in the bundle under
            // captchaKey.
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(
                    "base_biz_verify_code_refresh", data));
        } else {
            BrivoViaClientJSBridge.createGuild(outer.wv, outer.acy, outer.captchaCallbachId, outer.appId,
                    outer.pid, outer.actionType, outer
                            .returnUrl, outer.authorId, outer.topicId, dialog);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(
                    "base_biz_verify_code_close"));
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorState, int errorCode, String message) {
        // Failure closes the loading dialog and shows a toast; the captcha dialog stays open and
        // nothing is sent to JS.
        UiHelper.dismissDialog(dialog);
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.network_fail);
        } else {
            ToastAndAssetUtil.showToast(message, ToastAndAssetUtil.ToastType.sigh);
        }
    }
}
