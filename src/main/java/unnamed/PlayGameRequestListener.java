/*
 * Handles the result of saving the played-games list. Both paths dismiss the loading dialog first
 * and then stop if the fragment has no activity or is detached. Success copies the adapter's
 * current items into the cached info and notifies the edit. An error or a null result shows a
 * toast and rebinds the games view.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 修改常玩游戏信息返回监听
 *
 */
public final class PlayGameRequestListener implements RequestManager.RequestListener {
    final UserInfoEditFragment fragment;

    public PlayGameRequestListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errSubCode, String msg) {
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        // An unavailable network gets its own notice, and any other error shows the
        // nickname-update failure text.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToastText(fragment.getString(R.string.response_msg_update_nickname_fail));
        }
        UserInfoEditFragment.rebindPlayGames(fragment);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        if (resultData != null) {
            // The adapter's items are taken as the saved state and copied into a new list, so
            // later adapter changes do not change the cached list. Only the null check uses
            // resultData.
            fragment.getHomePageInfo().userPlayGameInfo.userPlayGameList = new ArrayList<>(fragment.getPlayGameAdapter().getItems());
            fragment.notifyUserInfoEdit();
        } else {
            ToastUtil.showToastText(fragment.getString(R.string.friend_accept_failed_server_error));
            UserInfoEditFragment.rebindPlayGames(fragment);
        }
    }
}
