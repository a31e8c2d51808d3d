/*
 * On the main thread after a captcha error response, starts a captcha fetch, then shows the
 * captcha layout and stops the SMS countdown.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

/**
 * 更新图形验证码
 */
final class CaptchaErrorRunnable implements Runnable {
    final BindResultCallback owner;
    final CaptchaHelper captcha;

    CaptchaErrorRunnable(final BindResultCallback owner, final CaptchaHelper captcha) {
        this.owner = owner;
        this.captcha = captcha;
    }

    @Override
    public final void run() {
        this.captcha.refreshCaptcha();
        // The check runs before loadCaptcha is called with true. A layout that is still hidden, as
        // on the first error, therefore gets no error toast.
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(owner.fragment).isShown()) {
            ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(this.owner.fragment).getString(R.string.input_graphical_verification_code_error), ToastAndAssetUtil.ToastType.sigh);
        }
        PhoneBindSMSCodeDialogFragment.loadCaptcha(this.owner.fragment, true);
        owner.fragment.stopCountdown();
    }
}
