/*
 * Receives the outcome of publishing a reply. On success the fragment checks the result bundle; if
 * handleSubmitResult accepts it, the keyboard is hidden, markRemoved is called and the screen
 * closes. When a captcha is required, a non-empty key is stored and the submit state is refreshed.
 * Both paths end by cancelling the progress indicator.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ReplyCaptchaCallback implements ThemePublisher.PublishCallback {
    final ForumReplyFragment fragment;

    public ReplyCaptchaCallback(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        if (ForumReplyFragment.handleSubmitResult(fragment, (Bundle) result)) {
            ToastUtil.hideKeyboard(fragment.app, fragment.contentView.getWindowToken());
            ForumReplyFragment.markRemoved(fragment);
            fragment.onBackPressed();
        }

        fragment.cancelProgress();
    }

    @Override
    public final void onCaptchaRequired(String result) {
        if (!TextUtils.isEmpty(result)) {
            fragment.checkPostResult.captchaKey = result;
            ForumReplyFragment.refreshSubmitState(fragment);
        }
        fragment.cancelProgress();
    }
}
