/*
 * Handles the voice save result on the edit page. An error dismisses the dialog, shows a
 * network-unavailable or upload-failure toast, and rebinds the voice view. A success is handled
 * only while the fragment is added. If the fragment's check passes, it stores the fragment's voice
 * info in the cached page info and leaves the page when the fragment was opened from the home
 * page.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

import jiuyou.gx.R;

/**
 * 上传语音信息返回监听
 *
 */
public final class VoiceUploadListener implements RequestManager.RequestListener {
    final UserInfoEditFragment fragment;

    public VoiceUploadListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errSubCode, String msg) {
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.text_upload_voice_fail);
        }

        UserInfoEditFragment.rebindVoice(fragment);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A success result is ignored once the fragment is detached.
        if (!fragment.isAdded()) {
            return;
        }
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        // A failed checkSaveResult leaves the cached voice info unchanged and keeps the page open.
        if (fragment.checkSaveResult(resultData)) {
            fragment.getHomePageInfo().userVoiceInfo = fragment.getVoiceInfo();
            if (fragment.isFromHomePage()) {
                fragment.onBackPressed();
            }
        }
    }
}
