/*
 * Applies a voice chosen in the record dialog. With a non-empty path it shows the delete control,
 * clears the hint, sets the voice icon, and stores the tag on the voice view, then submits if the
 * fragment reports a change.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

import jiuyou.gx.R;

/**
 * 点击后在录音界面选择语音监听
 *
 */
public final class VoicePickListener implements VoiceRecordDialog.ResultCallback {
    final UserInfoEditFragment fragment;

    public VoicePickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(VoiceTag resultTag) {
        // A null or empty path ignores the result, so nothing in the view changes and nothing is
        // submitted.
        if (!TextUtils.isEmpty(resultTag.path)) {
            fragment.getDeleteVoiceLayout().setVisibility(View.VISIBLE);
            fragment.getVoiceView().setHint("");
            fragment.getVoiceView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.profiles_icon_voice_press, 0, 0, 0);
            fragment.getVoiceView().setTag(resultTag);

            // The change check runs only after the new tag has been stored on the view.
            if (fragment.isVoiceChanged()) {
                fragment.submitVoice();
            }
        }
    }
}
