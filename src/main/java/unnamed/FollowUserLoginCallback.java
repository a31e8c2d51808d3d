/*
 * Resumes a follow request that waited for login. After a successful login it calls followUser
 * with the original bundle and listener, unless that bundle sets 'ignore_login_callback'.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class FollowUserLoginCallback extends ViewCallbackBase {
	final RelationshipController controller;
	final IResultListener listener;
	final Bundle args;

	FollowUserLoginCallback(RelationshipController controller, LoginInfo accountInfo, Bundle data, IResultListener callback) {
		super(accountInfo);
		this.controller = controller;
		this.args = data;
		this.listener = callback;
	}

	/**
	 * 用户登录成功后，自动添加关注
	 */
	@Override
	public final void onResult(boolean success, String state, JSONObject accountInfo) {
		boolean ignoreCallback = args.getBoolean("ignore_login_callback");

		if (success && !ignoreCallback) {
			// bypassCheck is false, the same as for a follow sent with a valid session.
			controller.followUser(args, listener, false);
		}
	}

}
