package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import org.json.JSONObject;

public final class FragmentRefreshOnSuccessAlt extends JsonCallbackAdapter {
	final UserCenterFragment fragment;
	final UserCenterFragment.LoginCallback callback;

	public FragmentRefreshOnSuccessAlt(UserCenterFragment fragment, LoginInfo accountInfo, 
			UserCenterFragment.LoginCallback callback) {
		super(accountInfo);
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public final void onResult(boolean success, JSONObject json) {
		// The JSON payload is not read; a false success drops the result without notifying anyone.
		if (success)
			this.callback.onLoggedIn();
	}
}
