/*
 * Retry button handler: it requests the installed games again and puts the state view into loading
 * at once, without waiting for the response.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 重试请求
 */
public final class UserCenterRetryClickListener implements View.OnClickListener {

    final UserCenterFragment fragment;

    public UserCenterRetryClickListener(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserCenterFragment.requestInstalledGames();
        fragment.updateStateView(NGStateView.ViewState.LOADING, null, 0);
    }

}
