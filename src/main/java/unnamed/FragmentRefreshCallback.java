package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Login callback that reloads the whole fragment once login succeeds.
 */
public final class FragmentRefreshCallback implements UserCenterFragment.LoginCallback {
	final UserCenterFragment fragment;

	public FragmentRefreshCallback(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoggedIn() {
		this.fragment.refreshAll();
	}
}
