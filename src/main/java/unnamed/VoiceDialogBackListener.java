/*
 * When the record dialog is dismissed, it leaves the edit page only if the fragment was opened
 * from the home page; otherwise nothing happens.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 点击后在录音界面返回监听
 *
 */
public final class VoiceDialogBackListener implements VoiceRecordDialog.DismissCallback {
    final UserInfoEditFragment fragment;

    public VoiceDialogBackListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        if (fragment.isFromHomePage()) {
            fragment.onBackPressed();
        }
    }
}
