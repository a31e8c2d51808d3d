/*
 * Login callback whose onLoggedIn does nothing, so finishing login leads to no further action on
 * the user center.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * 不做任何处理
 */
public final class NoOpUserCenterAction implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    public NoOpUserCenterAction(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoggedIn() {

    }
}
