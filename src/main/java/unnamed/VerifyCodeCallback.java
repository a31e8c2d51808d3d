/*
 * Updates the reply screen's captcha image once loading ends. A load error sets the default image
 * and leaves the view's visibility unchanged. A loaded bitmap is shown, and the image view is made
 * visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import jiuyou.gx.R;

public final class VerifyCodeCallback implements CaptchaLoader.CaptchaCallback {
    final ForumReplyFragment fragment;

    public VerifyCodeCallback(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception e) {
        ForumReplyFragment.getVerificationImage(fragment).setImageResource(R.drawable.verify_code_default);
    }

    @Override
    public final void onLoaded(String captchaKey, Bitmap captchaImg) {
        ForumReplyFragment.getVerificationImage(fragment).setImageBitmap(captchaImg);
        ForumReplyFragment.getVerificationImage(fragment).setVisibility(View.VISIBLE);
    }
}
