/*
 * Login callback that shows the user center's guest list once the user is logged in.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

public final class UserCenterTaskAction implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    public UserCenterTaskAction(final UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    @Override
    public final void onLoggedIn() {
	    UserCenterFragment.showGuestList(fragment);
    }
}
