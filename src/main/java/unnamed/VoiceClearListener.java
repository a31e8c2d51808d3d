/*
 * When the clear-voice dialog returns, whatever the result flag, it hides the delete control,
 * restores the default voice hint, removes the voice icon, clears the view's tag, and submits the
 * voice.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 清除语音信息监听
 *
 */
public final class VoiceClearListener implements MessageBoxDialog.MessageBoxCallback {
    final UserInfoEditFragment fragment;

    public VoiceClearListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean result) {
        fragment.getDeleteVoiceLayout().setVisibility(View.GONE);
        // A null userDefaultInfo gives an empty hint.
        fragment.getVoiceView().setHint(fragment.getHomePageInfo().userDefaultInfo == null ? "" : fragment.getHomePageInfo().userDefaultInfo.voice);
        fragment.getVoiceView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // This drops the VoiceTag that the pick listener stores on the view.
        fragment.getVoiceView().setTag(null);

        fragment.submitVoice();
    }

    @Override
    public final void onPositiveClick() {
    }
}
