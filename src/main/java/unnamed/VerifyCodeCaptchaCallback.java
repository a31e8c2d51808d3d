/*
 * Captcha callback for VerifyCodeDialog: a failure shows the default verify-code drawable, and a
 * load shows the bitmap and makes the view visible. The returned key is ignored, so the dialog's
 * own key is not updated here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;

import jiuyou.gx.R;

public final class VerifyCodeCaptchaCallback implements CaptchaLoader.CaptchaCallback {
    final VerifyCodeDialog dialog;

    public VerifyCodeCaptchaCallback(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Exception e) {
        VerifyCodeDialog.getCodeImageView(dialog).setImageResource(R.drawable.verify_code_default);
    }

    @Override
    public void onLoaded(String captchaKey, Bitmap captchaImage) {
        VerifyCodeDialog.getCodeImageView(dialog).setImageBitmap(captchaImage);
        VerifyCodeDialog.getCodeImageView(dialog).setVisibility(View.VISIBLE);
    }
}
