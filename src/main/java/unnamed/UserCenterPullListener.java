/*
 * Pull-to-refresh handler for the user center: a refresh may start only while the scroll container
 * is at its top, and neither refresh start nor scroll-state changes trigger any work.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class UserCenterPullListener implements RefreshHandler {

    final UserCenterFragment fragment;

    public UserCenterPullListener(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        return UserCenterFragment.getScrollContainer(fragment).getScrollY() == 0;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout layout) {
    }

    @Override
    public final void onScrollStateChanged(int state) {
    }
}
