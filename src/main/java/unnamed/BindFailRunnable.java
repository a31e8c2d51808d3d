/*
 * On the main thread, hides the graphic captcha on the owner's fragment and stops the SMS
 * countdown. BindResultCallback posts it for failure code 180.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * 隐藏图形验证码并停止倒计时
 */
final class BindFailRunnable implements Runnable {
    final BindResultCallback owner;

    BindFailRunnable(final BindResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.loadCaptcha(this.owner.fragment, false);
        owner.fragment.stopCountdown();
    }
}
