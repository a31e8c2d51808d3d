/*
 * Verify-dialog listener for a captcha requested from JS. Confirming shows a loading dialog and
 * submits the key and input, leaving the reply to CaptchaSubmitListener, which answers JS through
 * this object's fields.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import jiuyou.gx.R;

/**
 * 向 JS 反馈验证码选择结果
 */
public final class CaptchaSubmitCallback implements VerifyDialog.VerifyDialogListener {

    final Activity acy;
    final WebViewEx wv;
    final String jsCallbackId;

    /**
     * @param jsCallbackId 验证结果反馈 js 回调 id
     */
    public CaptchaSubmitCallback(Activity acty, WebViewEx wv, String jsCallbackId) {
        this.acy = acty;
        this.wv = wv;
        this.jsCallbackId = jsCallbackId;
    }

    @Override
    public void onConfirm(String captchaKey, String inputCaptcha) {
        SpinningDialog dialog = UiHelper.createLoadingDialog(acy, BrivoViaClientApplication.getInstance().getString
                (R.string.wait_check_post));
        UiHelper.showDialog(dialog);
        // The returned instance is unused; verifyCaptcha is called statically.
        GuildGiftRequests.getInstance();
        // The loading dialog is handed to the listener, which dismisses it on every reply and
        // error.
        GuildGiftRequests.verifyCaptcha(captchaKey, inputCaptcha, new CaptchaSubmitListener(this, dialog));
    }

    @Override
    public void onCancel(String result) {
        // 验证码选择取消时不做处理
    }

}
