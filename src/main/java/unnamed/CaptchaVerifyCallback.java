/*
 * Verify-dialog listener used when an in-club action needs a captcha. It keeps every action
 * parameter and, on confirm, shows a loading dialog and submits the captcha. CaptchaPostListener
 * reads these fields back through its outer reference to run the action via createGuild once the
 * reply arrives, so they must match what the action needs.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import jiuyou.gx.R;

/**
 * 验证码验证的回调，验证通过后继续执行俱乐部内事务
 */
public final class CaptchaVerifyCallback implements VerifyDialog.VerifyDialogListener {

    final Activity acy;
    final WebViewEx wv;
    final String captchaCallbachId;
    final int appId, pid, actionType;
    final String returnUrl;
    final long authorId;
    final int topicId;

    /**
     * @param captchaCallbackId 验证动作执行完毕后的 js 回调 id
     */
    public CaptchaVerifyCallback(Activity acy, WebViewEx wv, String captchaCallbackId, int appId,
                             int pid, int actionType, String returnUrl, long authorId, int topicId) {
        this.acy = acy;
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
    public void onConfirm(String captchaKey, String input) {
        SpinningDialog dialog = UiHelper.createLoadingDialog(acy, BrivoViaClientApplication.getInstance().getString
                (R.string.wait_check_post));
        UiHelper.showDialog(dialog);
        // The returned instance is unused; verifyCaptcha is reached statically.
        GuildGiftRequests.getInstance();
        GuildGiftRequests.verifyCaptcha(captchaKey, input, new CaptchaPostListener(this, dialog));
    }

    /**
     * Cancelling sends nothing to JS, so the action's callback is never called on this path.
     */
    @Override
    public void onCancel(String result) {
        // 取消
    }

}
