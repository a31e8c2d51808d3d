/*
 * Worker-thread step of a CaptchaGarnisher refresh: loads the image, clears the refreshing flag
 * and posts the result runnable after a one-second delay.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 异步刷新图形验证码
 */
final class CaptchaLoadRunnable implements Runnable {

    final CaptchaGarnisher owner;
    final String account;

    CaptchaLoadRunnable(final CaptchaGarnisher owner, final String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void run() {
        final Drawable captcha = this.owner.loadCaptcha(this.account);
        // The flag is cleared before the delayed update, so a click during that second can start
        // another load.
        this.owner.refreshing = false;
        ThreadPools.postDelayed(1000, new CaptchaRefreshResultRunnable(this.owner, captcha));
    }
}
