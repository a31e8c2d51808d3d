package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import org.json.JSONObject;

public final class FragmentRefreshOnSuccess extends JsonCallbackAdapter {
	final UserCenterFragment fragment;
	final UserCenterFragment.LoginCallback callback;

	public FragmentRefreshOnSuccess(UserCenterFragment fragment,
			LoginInfo accountInfo,
			UserCenterFragment.LoginCallback callback) {
		super(accountInfo);
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public final void onResult(boolean success, JSONObject json) {
		// Failures and the JSON body are ignored, so nothing refreshes unless success is true.
		if (success)
			this.callback.onLoggedIn();
	}
}
