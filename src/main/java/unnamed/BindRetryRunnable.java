/*
 * On the main thread after a successful bind response, hides the graphic captcha on the owner's
 * fragment and starts the SMS countdown.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * 隐藏验证码并倒计时
 */
final class BindRetryRunnable implements Runnable {
    final BindResultCallback owner;

    BindRetryRunnable(final BindResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.loadCaptcha(this.owner.fragment, false);
        owner.fragment.startCountdown();
    }
}
