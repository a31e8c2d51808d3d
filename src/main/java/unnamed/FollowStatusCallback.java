/*
 * Handles the reply to a follow-status query and uses it to repair the local follow cache, then
 * passes the result to the listener and to the follow state notification. The server answer wins:
 * the cache is changed to match it, never the other way round. Errors skip the cache and report
 * 'result' false on an error notification, with no toast.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class FollowStatusCallback implements BaseRequestTask.ParcelableCallback {
	final RelationshipController controller;
	final long targetUcid;
	final IResultListener listener;

	FollowStatusCallback(RelationshipController controller, long targetUcid, IResultListener callback) {
		this.controller = controller;
		this.targetUcid = targetUcid;
		this.listener = callback;
	}

	@Override
	public final void onSuccess(Parcelable result) {
		final FollowUserResult r = (FollowUserResult) result;
		Logger.d("查询关注状态：%s", r.getFollowStatus());

		if (null != r && r.isSuccess()) {
			// States 0 and 2 count as not following, and 1 and 3 as following. For example, state
			// 3 for a ucid missing from the cache adds it. Any other state leaves the cache as it
			// is.
			switch(r.state) {
				case 0:
				case 2:
					// 服务端与本地不一致，重新修改
					if (FollowCache.getInstance().isFollowing(targetUcid)) {
						Logger.w("Find user non-followed but inside the cache follow list, auto fixed it (ucid=%d)", targetUcid);

						FollowCache.getInstance().removeFollow(targetUcid);
					}
					break;

				case 1:
				case 3:
					// 服务端与本地不一致，重新修改
					if (!FollowCache.getInstance().isFollowing(targetUcid)) {
						Logger.w("Find user followed but NOT inside the cache follow list, auto fixed it (ucid=%d)", targetUcid);

						FollowCache.getInstance().addFollow(targetUcid);
					}
					break;

				default:
			}

		}

		Bundle data = new Bundle();
		data.putBoolean("result", true);
		data.putParcelable("key_bundle_relationship_result",r);
		if (null != listener) {
			listener.onResult(data);
		}
		controller.sendNotification("sns_relationship_follow_user_state_change", data);
	}

	@Override
	public final void onError(long code, int errorType, String message) {
		Logger.d("查询关注状态失败：" + message, new Object[0]);
		// The code is narrowed to int and the status set to -1; neither bundle in this class
		// carries targetUcid.
		FollowUserResult r = new FollowUserResult((int) code, message, -1);
		Bundle data = new Bundle();
		data.putBoolean("result", false);
		data.putParcelable("key_bundle_relationship_result", r);

		if (null != listener) {
			listener.onResult(data);
		}
		controller.sendNotification("sns_relationship_follow_user_state_change_error", data);
	}
}
