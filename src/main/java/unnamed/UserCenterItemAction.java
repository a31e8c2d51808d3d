/*
 * Login callback that opens the favorites view of the user center once the user is logged in.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

public final class UserCenterItemAction implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    public UserCenterItemAction(final UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    @Override
    public final void onLoggedIn() {
	    UserCenterFragment.openFavorites(fragment);
    }

}
