/*
 * Handles the outcome of publishing from the edit fragment. On success it closes the progress
 * indicator, flags the fragment and leaves through its back handling. On a captcha demand it
 * stores the key on the fragment's checkPostResult and starts the captcha step.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

public final class ForumEditCaptchaCallback implements ThemePublisher.PublishCallback {
    final ForumEditFragment fragment;

    public ForumEditCaptchaCallback(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        fragment.dismissProgress();
        ForumEditFragment.markDismissPending(fragment);
        fragment.onBackPressed();
    }

    @Override
    public final void onCaptchaRequired(String captchaId) {
        // An empty captcha id starts no captcha step, but the progress indicator is dismissed
        // either way.
        if (!TextUtils.isEmpty(captchaId)) {
            fragment.checkPostResult.captchaKey = captchaId;
            ForumEditFragment.triggerCaptcha(fragment);
        }
        fragment.dismissProgress();
    }

}
