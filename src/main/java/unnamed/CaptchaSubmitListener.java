/*
 * Handles the reply to a captcha submitted through CaptchaSubmitCallback. The loading dialog is
 * closed first on every path. A reply containing captchaKey sends a refresh notification with that
 * key, so the captcha dialog stays for another try; any other reply reports true to JS through the
 * outer callback's web view and id and sends a close notification.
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
 * 验证码提交之后，回到JS调用层
 */
final class CaptchaSubmitListener implements RequestManager.RequestListener {

    final CaptchaSubmitCallback outer;
    final SpinningDialog dialog;

    CaptchaSubmitListener(CaptchaSubmitCallback outer, SpinningDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        UiHelper.dismissDialog(dialog);
        // Presence of captchaKey, not its value, selects the refresh path; a null bundle counts as
        // success.
        if (resultData != null && resultData.containsKey("captchaKey")) {
            Bundle data = new Bundle();
            data.putString("captchaKey", resultData.getString("captchaKey"));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(
                    "base_biz_verify_code_refresh", data));
        } else {
            // JS is told true before the close notification is sent.
            BrivoViaClientJSBridge.callbackJS(outer.wv, outer.jsCallbackId, true, "", true);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(
                    "base_biz_verify_code_close"));
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorState, int errorCode, String message) {
        // Errors send nothing to JS and leave the captcha dialog open.
        UiHelper.dismissDialog(dialog);
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.network_fail);
        } else {
            ToastAndAssetUtil.showToast(message, ToastAndAssetUtil.ToastType.sigh);
        }
    }
}
