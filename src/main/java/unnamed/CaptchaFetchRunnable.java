/*
 * On a worker thread, fetches a captcha image and token and hands the token to the helper's
 * callback. It then clears the refreshing flag and posts the image update one second later.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * @功能描述 刷新图形验证码
 */
final class CaptchaFetchRunnable implements Runnable {
    final CaptchaHelper owner;

    CaptchaFetchRunnable(CaptchaHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NamedIcon ni = PhoneBindHelper.fetchCaptcha();
        Drawable captcha = null;
        // When the fetch returns null, the callback gets an empty token and the update shows the
        // failure text.
        String token = "";
        if (ni != null) {
            captcha = ni.icon;
            token = ni.label;
        }

        if (this.owner.callback != null) {
            owner.callback.onInput(token);
        }
        owner.refreshing = false;
        ThreadPools.postDelayed(1000, new CaptchaUpdateRunnable(owner, captcha));
    }
}
