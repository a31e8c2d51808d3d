package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Login callback that reloads the whole fragment when login succeeds.
 */
public final class FragmentRefreshCallbackAlt implements UserCenterFragment.LoginCallback {
	final UserCenterFragment fragment;

	public FragmentRefreshCallbackAlt(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoggedIn() {
		this.fragment.refreshAll();
	}
}
