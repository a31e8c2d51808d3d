/*
 * Captcha callback for VerifyDialog that stores the returned key and shows the image; failures are
 * ignored, so the previous key and image stay in place.
 */
package unnamed;

import android.graphics.Bitmap;

final class VerifyCodeCaptchaCallbackImpl
        implements CaptchaLoader.CaptchaCallback {
    final VerifyDialog dialog;

    VerifyCodeCaptchaCallbackImpl(VerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Exception e) {
        // retrieve verify code from backend error
    }

    @Override
    public void onLoaded(String captchaKey, Bitmap captchaImage) {
        dialog.captchaKey = captchaKey;
        dialog.captchaImage.setImageBitmap(captchaImage);
    }
}
