/*
 * Handles the reply to a blacklist-removal request. It toasts the outcome, hands a result bundle
 * to the caller's listener and broadcasts a blacklist state notification, without touching the
 * follow or fan caches. Errors produce the same bundle with 'result' false, sent on a separate
 * error notification.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

import jiuyou.gx.R;

final class BlacklistCancelCallback implements BaseRequestTask.ParcelableCallback {
	final RelationshipController controller;
	final IResultListener listener;
	final long targetUcid;

	BlacklistCancelCallback(RelationshipController controller, long targetUcid, IResultListener callback) {
		this.controller = controller;
		this.targetUcid = targetUcid;
		this.listener = callback;
	}

	@Override
	public final void onSuccess(Parcelable result) {
		final BlacklistResult r = (BlacklistResult) result;
		Logger.d("取消拉黑成功", new Object[0]);

		// Statuses 2 and 0 mean the target is no longer blacklisted; any other status shows the
		// server's message instead.
		if (r.getBlacklistStatus() == 2
				|| r.getBlacklistStatus() == 0) {
			ToastUtil.showToast(controller.getEnvironment().getApplicationContext().getString(R.string.txt_blacklist_cancel_user_success));

		} else {
			ToastUtil.showToast(r.msg);
		}

		Bundle data = new Bundle();
		data.putBoolean("result", true);
		data.putParcelable("key_bundle_relationship_result", r);
		data.putLong("targetUcid", targetUcid);

		if (null != listener) {
			listener.onResult(data);
		}
		controller.sendNotification("sns_relationship_blacklist_state_change", data);
	}

	@Override
	public final void onError(long code, int errorType, String message) {
		Logger.d("取消拉黑失败", new Object[0]);
		String toast = message;
		// errorType 1 always shows the network-unavailable text; other errors show the server
		// message, or the server-busy text when it is null or empty.
		if (errorType == 1) {
			toast = controller.getEnvironment().getApplicationContext().getString(R.string.network_unavailable);
		} else {
			if (TextUtils.isEmpty(toast)) {
				toast = controller.getEnvironment().getApplicationContext().getString(R.string.text_server_busy);
			}
		}
		ToastUtil.showToast(toast);

		// Status -1 marks a result built locally from the error rather than one returned by the
		// server.
		BlacklistResult r = new BlacklistResult((int) code, message, -1);

		Bundle data = new Bundle();
		data.putBoolean("result", false);
		data.putParcelable("key_bundle_relationship_result", r);
		data.putLong("targetUcid", targetUcid);

		if (null != listener) {
			listener.onResult(data);
		}
		controller.sendNotification("sns_relationship_blacklist_state_change_error", data);
	}
}
