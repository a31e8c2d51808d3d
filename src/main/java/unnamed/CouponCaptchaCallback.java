/*
 * Captcha callback for VerifyDialog: on success it stores the returned key and shows the image in
 * the dialog; on failure it only logs, so the old key and image remain.
 */
package unnamed;

import android.graphics.Bitmap;

final class CouponCaptchaCallback
        implements CaptchaLoader.CaptchaCallback {
    final VerifyDialog dialog;

    CouponCaptchaCallback(VerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Exception e) {
        Logger.e(e);
    }

    @Override
    public void onLoaded(String captchaKey, Bitmap captchaImage) {
        dialog.captchaKey = captchaKey;
        dialog.captchaImage.setImageBitmap(captchaImage);
    }
}
