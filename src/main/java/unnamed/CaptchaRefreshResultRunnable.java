/*
 * Shows a loaded captcha on the CaptchaGarnisher views and returns focus with the keyboard to the
 * cleared input.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 更新图形验证码界面
 */
final class CaptchaRefreshResultRunnable implements Runnable {
    final CaptchaGarnisher owner;
    final Drawable captchaDrawable;

    CaptchaRefreshResultRunnable(final CaptchaGarnisher owner, final Drawable captchaDrawable) {
        this.owner = owner;
        this.captchaDrawable = captchaDrawable;
    }


    @Override
    public final void run() {
        this.owner.captchaInput.setText("");
        if (captchaDrawable != null) {
            this.owner.refreshView.setText("");
        } else {
            this.owner.refreshView.setText("刷新失败");
        }
        // A null drawable removes the background and leaves only the failure text.
        this.owner.refreshView.setBackgroundDrawable(captchaDrawable);
        UiHelper.cancelAnimation(this.owner.captchaImage);
        // Focusability is restored first because requestFocus has no effect on a view that cannot
        // take focus.
        this.owner.captchaInput.setFocusable(true);
        this.owner.captchaInput.setFocusableInTouchMode(true);
        this.owner.captchaInput.requestFocus();
        UiHelper.showKeyboard(this.owner.captchaInput);
    }
}
