/*
 * Routes relationship messages and notifications to requests, dialogs and the shared FollowCache
 * singleton. Asynchronous messages in handleMessage do one of three things: start a server request
 * whose callback object later calls the listener and posts notifications, show a confirm dialog
 * whose callback starts the request, or first open a login flow when the session is invalid.
 * handleMessageSync answers from the cache alone. onNotify keeps the fan lists in step with
 * incoming events and re-posts related notifications; for example, friend-added becomes
 * fans-added.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.List;

import jiuyou.gx.R;

@RegisterMessages({
		"sns_relationship_follow_user_add",
		"sns_relationship_follow_user_cancel",
		"sns_relationship_follow_star_add",
		"sns_relationship_follow_star_cancel",
		"sns_relationship_follow_user_batch_add",
		"sns_relationship_follow_user_status",
		"sns_relationship_blacklist_add",
		"sns_relationship_blacklist_cancel",
		"sns_relationship_blacklist_status",
		"sns_relationship_friend_list",
		"sns_relationship_check_follow",
		"sns_relationship_follow_list",
		"sns_relationship_fans_list",
		"sns_relationship_new_fans_list",
		"sns_relationship_new_fans_count",
		"sns_relationship_clear_new_fans_list",
		"sns_relationship_init_follow_list",
		"sns_relationship_share_home_page",
		"sns_relationship_fans_and_follow_count"
})
@RegisterNotifications({
		"sns_relationship_friend_added",
		"sns_relationship_fans_added",
		"sns_relationship_fans_removed"
})
public class RelationshipController extends BaseController {

	@Override
	public void onNotify(final Notification notification) {
		// A missing targetUcid reads as 0, which the fans-added branch keeps out of the lists, the
		// count notification and the file.
		long ucid = notification.mBundleData.getLong("targetUcid", 0);

		if ("sns_relationship_fans_added".equals(notification.mId)) {
			FollowCache cache = FollowCache.getInstance();

			Logger.i("add new fans: %d", ucid);
			// Only positive ids go into the new and cached fan lists, raise the new-fans count
			// notification and are appended to the new-fans file.
			if (ucid > 0) {
				cache.newFansUcids.add(ucid);
				cache.cacheFansUcids.add(ucid);
				FrameworkFacade.getInstance().getEnvironment()
						.sendNotification(Notification.obtain("sns_relationship_new_fans_count_changed"));

				final String newFansFilePath = FollowCache.getNewFansFilePath();
				final String fansUcid = String.valueOf(ucid);
				// The append runs on RelationshipTaskQueue so file I/O stays off this thread; the in-memory
				// lists are updated first, so readers see the new fan before the write finishes.
				RelationshipTaskQueue.getInstance().enqueue(new AppendLineTask(cache, newFansFilePath, fansUcid));
			}

			// This call sits outside the id check, so it also receives ids of 0 or below.
			FollowCache.getInstance().addCacheFan(ucid);

		} else if ("sns_relationship_fans_removed".equals(notification.mId)) {
			// A removed fan who is still followed triggers friend-removed with the same bundle;
			// the fan is then dropped from both the new and the cached fan lists.
			if (FollowCache.getInstance().isFollowing(ucid)) {
				sendNotification("sns_relationship_friend_removed", notification.mBundleData);
			}

			FollowCache.getInstance().removeNewFan(ucid);
			FollowCache.getInstance().removeCacheFan(ucid);

		} else if ("sns_relationship_friend_added".equals(notification.mId)) {
			// A new friend not yet among the cached fans is re-posted as fans-added with the same
			// bundle, which is the notification handled in the first branch.
			if (!FollowCache.getInstance().isCacheFan(ucid)) {
				sendNotification("sns_relationship_fans_added", notification.mBundleData);
			}
		}
	}

	@Override
	public void handleMessage(String message, Bundle data, IResultListener callback) {

		if ("sns_relationship_follow_user_add".equals(message)) {
			// Without a valid session the follow is deferred: the login callback holds the bundle
			// and listener and calls followUser after login. Otherwise the request is sent now.
			if (!UserSession.isSessionValid()) {
				final FollowUserLoginCallback c = new FollowUserLoginCallback(this, buildLoginRequest(data), data, callback);
				AccountManager.getInstance().login(c);

			} else {
				followUser(data, callback, false);
			}

		} else if ("sns_relationship_follow_star_add".equals(message)) {
			if (!UserSession.isSessionValid()) {
				final LoginCallbackAddBlacklist c = new LoginCallbackAddBlacklist(this, buildLoginRequest(data), data, callback);
				AccountManager.getInstance().login(c);

			} else {
				followStar(data, callback);
			}

		} else if ("sns_relationship_follow_user_batch_add".equals(message)) {
			// The whole id array goes out in one batch request; BatchFollowRequestListener gets
			// the array and the listener for the reply.
			final long[] ucidList = data.getLongArray("targetUcidList");
			BatchFollowRequestListener listener = new BatchFollowRequestListener(this, ucidList, callback);
			new BatchAddFollowUserTask(ucidList).executeAsync(listener);

		} else if ("sns_relationship_follow_user_cancel".equals(message)) {
			// No request is sent here; the dialog's callback and key listener decide what follows
			// the user's choice.
			showCancelFollowDialog(R.string.txt_follow_cancel_confirm_msg,
					new BlacklistAddDialogListener(this, data, callback), new FollowCancelDismissListener(this, callback));

		} else if ("sns_relationship_follow_star_cancel".equals(message)) {
			showCancelFollowDialog(R.string.star_cancel_follow_message,
					new BlacklistCancelDialogListener(this, data, callback), new FollowStatusDismissListener(this, callback));

		} else if ("sns_relationship_follow_user_status".equals(message)) {
			// getLong returns 0 when targetUcid is absent, and that 0 is sent as is.
			final long targetUcid = data.getLong("targetUcid");
			new FollowStatusRequest(targetUcid).executeWithCallback(new FollowStatusCallback(this, targetUcid, callback));

		} else if ("sns_relationship_blacklist_add".equals(message)) {
			// Blacklisting also needs a session; with one, a confirm dialog is shown before any
			// request.
			if (!UserSession.isSessionValid()) {
				final LoginCallbackRemoveBlacklist c = new LoginCallbackRemoveBlacklist(this, buildLoginRequest(data), data, callback);
				AccountManager.getInstance().login(c);

			} else {
				showBlacklistDialog(data, callback);
			}

		} else if ("sns_relationship_blacklist_cancel".equals(message)) {
			// Removal sends its request at once, with no confirm dialog and no login check.
			final long targetUcid = data.getLong("targetUcid");
			new BlacklistCancelRequest(targetUcid).executeWithCallback(new BlacklistCancelCallback(this, targetUcid, callback));

		} else if ("sns_relationship_blacklist_status".equals(message)) {
			final long targetUcid = data.getLong("targetUcid");
			new BlacklistStatusRequest(targetUcid).executeWithCallback(new BlacklistQueryCallback(this, callback));

		} else if ("sns_relationship_friend_list".equals(message)) {
			long ucid = data.getLong("targetUcid");
			int page = data.getInt("page");
			int pageSize = data.getInt("size");

			// An id below 1, such as a missing key read as 0, falls back to the signed-in user's
			// ucid.
			if (1 > ucid) {
				AccountState.getInstance().getAccountInfo();
				ucid = UserSession.getUcid();
			}

			// A size below 1 asks for everything in one page. For example, an absent size (0)
			// becomes page 1 with 3000 entries, and any page given is discarded.
			if (1 > pageSize) {
				page = 1;
				pageSize = 3000;
			}

			FollowCache cache = FollowCache.getInstance();
			RelationshipFriendListRequestCallback callbackSub1 = new RelationshipFriendListRequestCallback(cache, new RelationshipFriendListBundleCallback(this, callback));
			new RelationFriendListRequest(ucid, page, pageSize).executeWithListCallback(callbackSub1);

		} else if ("sns_relationship_follow_list".equals(message)) {
			long ucid = data.getLong("targetUcid");
			int page = data.getInt("page");
			int pageSize = data.getInt("size");

			if (1 > ucid) {
				AccountState.getInstance().getAccountInfo();
				ucid = UserSession.getUcid();
			}

			if (1 > pageSize) {
				pageSize = 3000;
				page = 1;
			}

			// Unlike the friend and fans lists, the follow list is loaded through FollowCache
			// rather than by a direct request.
			FollowCache.getInstance().loadFollowList(ucid, page, pageSize, new PageListCallback(this, callback));

		} else if ("sns_relationship_fans_list".equals(message)) {
			long ucid = data.getLong("targetUcid");
			int page = data.getInt("page");
			int pageSize = data.getInt("size");

			if (1 > ucid) {
				AccountState.getInstance().getAccountInfo();
				ucid = UserSession.getUcid();
			}

			if (1 > pageSize) {
				page = 1;
				pageSize = 3000;
			}

			FollowCache cache = FollowCache.getInstance();
			FansListLoadCallback callbackSub = new FansListLoadCallback(cache, new UserListCallback(this, callback));
			new FansListRequest(ucid, page, pageSize).executeWithBundleCallback(callbackSub);

		} else if ("sns_relationship_clear_new_fans_list".equals(message)) {
			// No listener is called; this message only clears the cache.
			FollowCache.getInstance().clearNewFans();

		} else if ("sns_relationship_init_follow_list".equals(message)) {
			// 'forced' true rebuilds the follow list at once, ignoring the last sync time.
			final boolean overwrite = data.getBoolean("forced", false);
			if (overwrite) { // 强制重新拉取关注列表
				FollowCache.getInstance().initFollowList();

			} else {
				FollowCache cache = FollowCache.getInstance();

				SharedPreferences pref = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
				if (null != pref) {
					// The default of -1 for a never-synced account makes the elapsed time below
					// exceed the limit and forces a sync. When the preferences are null, the value
					// the cache already holds is used.
					cache.lastSyncTime = pref.getLong("follow_list_lastSyncTime", -1);
				}

				// 12 hours is 43,200,000 ms. For example, a last sync 13 hours ago gives
				// 46,800,000 and queues FollowListInitTask, while one 2 hours ago loads the
				// defaults and queues FollowListLoadTask.
				long expiredMills = System.currentTimeMillis() - cache.lastSyncTime;
				if (expiredMills > 1000L * 60 * 60 * 12) { // 超过12小时更新一次关注列表
					Logger.i("Cache follow list expired, force sync right now");
					RelationshipTaskQueue.getInstance().enqueue(new FollowListInitTask(cache));

				} else {
					// loadDefaultFollows runs on this thread, while FollowListLoadTask runs later
					// from the task queue.
					cache.loadDefaultFollows();
					Logger.i("No need to auto sync follow list right now");

					// 初始化关注列表
					RelationshipTaskQueue.getInstance().enqueue(new FollowListLoadTask(cache));
				}
			}

		} else if ("sns_relationship_share_home_page".equals(message)) {
			long userUcid = data.getLong("ucid");
			String userNick = data.getString("title");
			String summary = data.getString("content");
			String avatarUrl = data.getString("logoUrl");

			Context context = getEnvironment().getApplicationContext();

			ShareParameter param = new ShareParameter();
			// The nickname fills both the title and content templates; the share URL template
			// takes a fixed page name and the ucid.
			String shareTitle = context.getString(R.string.homepage_share_title, userNick);
			String shareContent = context.getString(R.string.homepage_share_content, userNick);
			String shareUrl = context.getString(R.string.user_home_page_share_url, "user_home_page", userUcid);
			// Tags are stripped from the formatted content (non-greedy, across newlines), and the
			// result replaces the bundle's 'content' value; for example, '<b>Nick</b> page'
			// becomes 'Nick page'.
			summary = shareContent.replaceAll("<(.|\n)*?>", "");

			param.put("title", shareTitle);
			param.put("content", summary);
			param.put("shareUrl", shareUrl);
			param.put("adWord", "");
			param.put("adUrl", "");
			param.put("iconUrl", avatarUrl);
			param.put("from", "self");
			// The stat report is sent with the same parameters before the share UI opens on the
			// current activity.
			StatReporter.reportShareStat(param);
			ShareUtils.share(getEnvironment().getCurrentActivity(), param);

		} else if ("sns_relationship_fans_and_follow_count".equals(message)) {
			final FollowCache cache = FollowCache.getInstance();
			new RelationInfoRequest().executeAsync(new FollowCountRequestListener(cache, callback));
		}
	}

	@Override
	public Bundle handleMessageSync(String message, Bundle data) {
		// Unknown messages, and a new-fans list that is empty, return the shared Bundle.EMPTY
		// rather than a new bundle.
		Bundle result = Bundle.EMPTY;

		if ("sns_relationship_check_follow".equals(message)) {
			long targetUcid = data.getLong("targetUcid");
			boolean value = FollowCache.getInstance().isFollowing(targetUcid);

			result = new Bundle();
			result.putBoolean("result", value);

		} else if ("sns_relationship_new_fans_count".equals(message)) {
			result = new Bundle();
			FollowCache cache = FollowCache.getInstance();
			// loadNewFans runs before the count, so the size reflects the list the cache has just
			// loaded.
			cache.loadNewFans();
			result.putInt("count", cache.newFansUcids.size());

		} else if ("sns_relationship_new_fans_list".equals(message)) {

			// buildNewFansBundle returns null when there are no new fans, so result stays
			// Bundle.EMPTY.
			Bundle bundle = buildNewFansBundle();
			if (null != bundle) {
				result = bundle;
			}
		}

		return result;
	}

	// Copies the new-fan ids into a long[] under 'list'; for example, ids [5, 9] give list {5, 9}.
	// A null or empty list yields null, which the caller checks.
	private static Bundle buildNewFansBundle() {
		Bundle result = null;
		FollowCache cache = FollowCache.getInstance();
		cache.loadNewFans();
		List<Long> ucidList = cache.newFansUcids;

		if (null != ucidList && !ucidList.isEmpty()) {
			long[] list = new long[ucidList.size()];
			for (int i = 0; i < ucidList.size(); ++i) {
				list[i] = ucidList.get(i);
			}
			result = new Bundle();
			result.putLongArray("list", list);
		}

		return result;
	}

	final void followStar(Bundle data, IResultListener callback) {
		sendFollowRequest(data, callback, false, "sns_relationship_follow_star_add");
	}

	// bypassCheck is passed straight to FollowAddRequest; every call shown passes false.
	void followUser(Bundle data, IResultListener callback, boolean bypassCheck) {
		sendFollowRequest(data, callback, bypassCheck, "sns_relationship_follow_user_add");
	}

	private void sendFollowRequest(Bundle data, IResultListener callback, boolean bypassCheck, String message) {
		long targetUcid = data.getLong("targetUcid");

		// The message name travels with the listener; showFollowResultToast below only toasts for
		// the user-follow name.
		FollowUserRequestListener listener = new FollowUserRequestListener(this, message, targetUcid, callback, data);

		new FollowAddRequest(targetUcid, bypassCheck)
				.executeWithCallback(listener);
	}

	// The negative button carries the unfollow text and the positive button the close text; the
	// chosen callback and key listener are attached before the dialog is shown.
	private void showCancelFollowDialog(int message, MessageBoxDialog.MessageBoxCallback callback,
			MessageBoxDialog.KeyDownListener listener) {
		Context context = getEnvironment().getApplicationContext();
		MessageBoxDialog dialog = new MessageBoxDialog(getEnvironment().getCurrentActivity(), true);
		dialog.setMessageHtml(context.getString(message));
		dialog.setNegativeText(context.getString(R.string.txt_follow_cancel_user));
		dialog.setPositiveText(context.getString(R.string.close));
		dialog.callback = callback;
		dialog.keyListener= listener;
		dialog.showWithOptions(true, false);
	}

	// Only the negative button text is set here; the a1 stat tag and the relation go into
	// BlacklistDialogCallback for its confirm event.
	final void showBlacklistDialog(Bundle data, IResultListener callback) {
		final String a1 = data.getString("param_stat_a1");
		final String relation = data.getString("relation");

		Context context = getEnvironment().getApplicationContext();
		MessageBoxDialog dialog = new MessageBoxDialog(getEnvironment().getCurrentActivity(), true);
		dialog.setMessageHtml(context.getString(R.string.txt_blacklist_add_confirm_msg));
		dialog.setNegativeText(context.getString(R.string.txt_black_user));

		dialog.callback = new BlacklistDialogCallback(this, data, a1, relation, callback);
		dialog.showWithOptions(true, false);
	}

	/**
	 * 确认取消关注后，发起取消关注请求
	 */
	void cancelFollowUser(Bundle data, IResultListener callback) {
		String a1 = data.getString("param_stat_a1");
		// The stat event is recorded before the request, so it counts confirmations even when the
		// request later fails; FollowUserCallback handles the unfollow reply.
		StatManager.getInstance().recordEvent("btn_cfmcancelattention", a1);
		long targetUcid = data.getLong("targetUcid");
		new FollowCancelRequest(targetUcid).executeWithCallback(new FollowUserCallback(this, targetUcid, callback));
	}

	/**
	 * 根据关注结果提示用户
	 */
	void showFollowResultToast(String message, FollowUserResult result) {
		// Only the user-follow message toasts, and a server message wins over the local success or
		// failure text.
		if ("sns_relationship_follow_user_add".equals(message)) {
			if (result.isSuccess()) {
				ToastUtil.showToast(!TextUtils.isEmpty(result.msg) ? result.msg
						: getEnvironment().getApplicationContext().getString(R.string.txt_follow_add_user_success));
			} else {
				ToastUtil.showToast(!TextUtils.isEmpty(result.msg) ? result.msg
						: getEnvironment().getApplicationContext().getString(R.string.txt_follow_add_user_fail));
			}
		} else if ("sns_relationship_follow_star_add".equals(message)) {
			// 关注明星时不提示
		}
	}

	/**
	 * 用户未登录时，构造登录窗口的参数
	 */
	private LoginInfo buildLoginRequest(Bundle data) {
		// The login window gets the local login label, an empty avatar, a fixed summary tag and
		// the caller's a1 stat tag.
		final LoginInfo request = new LoginInfo(1);
		request.displayName = getEnvironment().getApplicationContext().getString(R.string.login);
		request.avatarUrl = "";
		request.summary = "floatview";
		StatInfo statInfo = new StatInfo();
		statInfo.a1 = data.getString("param_stat_a1");
		request.statInfo = statInfo;
		return request;
	}

}
