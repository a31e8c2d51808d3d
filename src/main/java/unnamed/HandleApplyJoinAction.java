/*
 * Once the guild id is known, sends the request that handles a member's application to join a
 * group, identified by the notification's user, group and apply-message ids. A non-cancelable
 * spinning dialog covers the request, and ApplyResponseListener dismisses it and relays the
 * outcome to the callback.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

public final class HandleApplyJoinAction implements GuildInfoManager.GuildIdCallback {
    final GroupManager groupManager;
    final Activity activity;
    final GroupManager.GroupCallback callback;
    final GroupNotification notification;

    public HandleApplyJoinAction(GroupManager groupManager, Activity activity, GroupNotification groupNotification, GroupManager.GroupCallback groupCallback) {
        this.groupManager = groupManager;
        this.activity = activity;
        this.notification = groupNotification;
        this.callback = groupCallback;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        // The response listener gets the singleton manager, not this action's groupManager field.
        GroupManager manager = GroupManager.getInstance();
        Activity activity = this.activity;
        GroupNotification groupNotification = this.notification;
        GroupManager.GroupCallback groupCallback = this.callback;
        // With no activity nothing is sent and the callback is never called.
        if (activity != null) {
            SpinningDialog spinningDialog = new SpinningDialog(activity, activity.getResources().getString(R.string.please_wait), true);
            // Not cancelable, so the dialog stays until ApplyResponseListener dismisses it on
            // finish or error.
            spinningDialog.setCancelable(false);
            spinningDialog.showWithAnimation();
            long userId = groupNotification.userId;
            long groupId = groupNotification.groupId;
            String applyMsgId = groupNotification.applyMsgId;
            Request request = new Request(50074);
            request.setRequestPath("/api/guild.group.member.handleApplyJoin");
            // Both caches are off, so each handling is sent to the server instead of served from a
            // stored reply.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("ucid", userId);
            request.put("groupId", groupId);
            request.put("guildId", guildId);
            request.put("applyMsgId", applyMsgId);
            GameRequestManager.getInstance().sendRequest(request, new ApplyResponseListener(manager, spinningDialog, groupCallback));
        }
    }
}
