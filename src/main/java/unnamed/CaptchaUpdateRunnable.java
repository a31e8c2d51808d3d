/*
 * Shows a fetched captcha on the CaptchaHelper views. It clears the input, sets the image as the
 * label's background or shows the failure text, stops the image animation and focuses the input
 * with the keyboard.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * @功能描述 更新图形验证码界面
 */
final class CaptchaUpdateRunnable implements Runnable {
    final CaptchaHelper owner;
    final Drawable captchaDrawable;

    CaptchaUpdateRunnable(CaptchaHelper owner, Drawable captchaDrawable) {
        this.owner = owner;
        this.captchaDrawable = captchaDrawable;
    }


    @Override
    public final void run() {
        this.owner.captchaInput.setText("");
        // A null drawable comes from a failed fetch and leaves the label with text only.
        if (captchaDrawable != null) {
            owner.refreshView.setText("");
        } else {
            owner.refreshView.setText("刷新失败");
        }
        owner.refreshView.setBackgroundDrawable(captchaDrawable);
        UiHelper.cancelAnimation(owner.captchaImage);
        this.owner.captchaInput.setFocusable(true);
        this.owner.captchaInput.setFocusableInTouchMode(true);
        this.owner.captchaInput.requestFocus();
        UiHelper.showKeyboard(owner.captchaInput);
    }
}
