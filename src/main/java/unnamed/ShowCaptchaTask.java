/*
 * Posted to the main thread by SendSmsCodeCallback. It reveals the captcha area, loads a fresh
 * captcha and records where as 8 in the bind stats.
 */
package unnamed;

import android.view.View;

final class ShowCaptchaTask implements Runnable {
    final SendSmsCodeCallback owner;
    final CaptchaHelper captcha;

    ShowCaptchaTask(final SendSmsCodeCallback sendCallback, final CaptchaHelper captchaHelper) {
        this.owner = sendCallback;
        this.captcha = captchaHelper;
    }

    @Override
    public final void run() {
        this.owner.captchaLayout.setVisibility(View.VISIBLE);
        this.captcha.refreshCaptcha();
        BindStatsTracker.getInstance().trackInt("where", 8);
    }
}
