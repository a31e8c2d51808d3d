/*
 * Handles the server reply to a blacklist-add request started from the confirm dialog. When the
 * reply's status shows the target is now blacklisted, it removes the target from the local follow
 * and fan caches. It then posts a made-up unfollowed result, and a friend-removed notice if the
 * messaging module reports a friendship. Every reply or error ends by handing a result bundle to
 * the dialog's listener and sending a blacklist state notification; the parent dialog callback
 * supplies both the controller and that listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.gx.R;

final class BlacklistAddCallback implements BaseRequestTask.ParcelableCallback {
	final BlacklistDialogCallback parent;
	final long targetUcid;

	BlacklistAddCallback(BlacklistDialogCallback parent, long targetUcid) {
		this.parent = parent;
		this.targetUcid = targetUcid;
	}

	/**
	 * 拉黑成功
	 */
	@Override
	public final void onSuccess(Parcelable result) {
		final BlacklistResult r = (BlacklistResult) result;
		Logger.d("拉黑成功", new Object[0]);

		// Statuses 1 and 3 are both treated as blacklisted; any other status shows the server
		// message instead and skips all cache updates and extra notifications.
		if (r.getBlacklistStatus() == 1
				|| r.getBlacklistStatus() == 3) {
			ToastUtil.showToast(parent.controller.getEnvironment().getApplicationContext().getString(R.string.txt_blacklist_add_user_success));

			FollowCache cache = FollowCache.getInstance();

			// 如果已关注对方，从关注缓存中移除
			if (cache.isFollowing(targetUcid)) {
				cache.removeFollow(targetUcid);
			}

			Bundle bundle = new Bundle();
			// A state-0 follow result is posted on the follow change channel with the targetUcid,
			// so follow-state listeners receive an unfollowed state without a separate status
			// request.
			FollowUserResult result2 = new FollowUserResult();
			result2.state = 0;
			result2.code = 2000000; // 模拟服务器返回
			bundle.putParcelable("key_bundle_relationship_result", result2);
			bundle.putLong("targetUcid", targetUcid);
			parent.controller.sendNotification("sns_relationship_follow_user_state_change", bundle);

			// 更新粉丝列表数据
			if (cache.isCacheFan(targetUcid)) {
				cache.removeNewFan(targetUcid);
				cache.removeCacheFan(targetUcid);
			}

			// 通知im模块
			Bundle req = new Bundle();
			req.putLong("ucid", targetUcid);

			boolean isFriend = parent.controller.sendMessageSync("im_friend_check_is_friend", req).getBoolean("result", false);
			if (isFriend) {

				Bundle notificationBundle =new Bundle();
				notificationBundle.putLong("targetUcid", targetUcid);

				parent.controller.sendNotification("sns_relationship_friend_removed", notificationBundle);
			}

		} else {
			ToastUtil.showToast(r.msg);
		}

		// 'result' is true here even when the status was not 1 or 3: it marks that the request
		// itself got a reply, and the status inside the result carries the outcome.
		Bundle data = new Bundle();
		data.putBoolean("result", true);
		data.putParcelable("key_bundle_relationship_result", r);
		data.putLong("targetUcid", targetUcid);
		if (null != parent.listener) {
			parent.listener.onResult(data);
		}

		parent.controller.sendNotification("sns_relationship_blacklist_state_change", data);
	}

	/**
	 * 拉黑失败
	 */
	@Override
	public final void onError(long code, int errorType, String message) {
		Logger.d("拉黑失败", new Object[0]);

		String toast = message;
		if (errorType == 1) {
			toast = parent.controller.getEnvironment().getApplicationContext().getString(R.string.network_unavailable);
		} else {
			if (TextUtils.isEmpty(toast)) {
				toast = parent.controller.getEnvironment().getApplicationContext().getString(R.string.text_server_busy);
			}
		}
		ToastUtil.showToast(toast);

		// The error code is narrowed to int and the status set to -1, so listeners get the same
		// bundle shape as on success, only with 'result' false.
		BlacklistResult r = new BlacklistResult((int) code, message, -1);

		Bundle data = new Bundle();
		data.putBoolean("result", false);
		data.putParcelable("key_bundle_relationship_result", r);
		data.putLong("targetUcid", targetUcid);
		if (null != parent.listener) {
			parent.listener.onResult(data);
		}
		parent.controller.sendNotification("sns_relationship_blacklist_state_change_error", data);
	}
}
