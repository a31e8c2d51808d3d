/*
 * Handles the reply to an unfollow request sent after the user confirms the cancel-follow dialog.
 * On any reply it toasts the outcome and removes the target from the local follow cache. It then
 * sends two notifications: first the general follow state change, then the unfollow-specific one.
 * Status 2 also adds the target to the cached fans and announces a friend removal. Errors toast a
 * network, server or busy text and report 'result' false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.gx.R;

final class FollowUserCallback implements BaseRequestTask.ParcelableCallback {
	final RelationshipController controller;
	final long targetUcid;
	final IResultListener listener;

	FollowUserCallback(RelationshipController controller, long targetUcid, IResultListener callback) {
		this.controller = controller;
		this.targetUcid = targetUcid;
		this.listener = callback;
	}

	@Override
	public final void onSuccess(Parcelable result) {
		final FollowUserResult r = (FollowUserResult) result;

		final String message;
		// Statuses 2 and 0 show the fixed unfollow-success text; any other status shows the server
		// message, or the unfollow-failed text when that message is empty.
		if (r.getFollowStatus() == 2
				|| r.getFollowStatus() == 0) {
			String prefix = controller.getEnvironment().getApplicationContext().getString(R.string.txt_follow_cancel_user_success);
			message = prefix;

		} else {
			message = !TextUtils.isEmpty(r.msg) ? r.msg : controller.getEnvironment().getApplicationContext().getString(R.string.txt_follow_cancel_user_fail);
		}

		ToastUtil.showToast(message);

		// The follow entry is removed whatever the status, including statuses that showed the
		// failure text.
		FollowCache.getInstance().removeFollow(targetUcid);

		// Status 2 adds the target to the cached fans and sends friend-removed with a bundle
		// holding only targetUcid.
		if (r.getFollowStatus() == 2) {
			FollowCache.getInstance().addCacheFan(targetUcid);

			Bundle notificationData = new Bundle();
			notificationData.putLong("targetUcid", targetUcid);
			controller.sendNotification("sns_relationship_friend_removed", notificationData);
		}

		Bundle data = new Bundle();
		data.putBoolean("result", true);
		data.putParcelable("key_bundle_relationship_result", r);
		data.putLong("targetUcid", targetUcid);

		if (null != listener) {
			listener.onResult(data);
		}

		controller.sendNotification("sns_relationship_follow_user_state_change", data);

		controller.sendNotification("sns_relationship_follow_unfollow_user_state_change", data);
	}

	@Override
	public final void onError(long code, int errorType, String message) {
		Logger.d("取消关注失败：" + message, new Object[0]);

		String toast = message;
		if (errorType == 1) { // network error
			toast = controller.getEnvironment().getApplicationContext().getString(R.string.network_unavailable);
		} else {
			if (TextUtils.isEmpty(toast)) {
				toast = controller.getEnvironment().getApplicationContext().getString(R.string.text_server_busy);
			}
		}
		ToastUtil.showToast(toast);

		FollowUserResult r = new FollowUserResult((int) code, message, -1);

		Bundle data = new Bundle();
		data.putBoolean("result", false);
		data.putParcelable("key_bundle_relationship_result", r);
		data.putLong("targetUcid", targetUcid);

		if (null != listener) {
			listener.onResult(data);
		}
		controller.sendNotification("sns_relationship_follow_user_state_change_error", data);
	}
}
