/*
 * Handles the outcome of a single follow request. Success shows a toast through the controller and
 * adds the ucid to the follow cache. followStatus 3 also records a fan and sends a friend-added
 * notification. It then reports result=true to the listener and sends two state-change
 * notifications. Error code 5006405 instead opens a confirmation dialog whose
 * BlacklistConfirmListener reads this object's fields to retry. Other errors show a message and
 * report a failed result.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.gx.R;

final class FollowUserRequestListener implements BaseRequestTask.ParcelableCallback {
    FollowUserRequestListener(RelationshipController service, String statSource, long ucid, IResultListener listener, Bundle args) {
        this.service = service;
        this.statSource = statSource;
        this.ucid = ucid;
        this.listener = listener;
        this.args = args;
    }

    /**
     * Fields are package-private because BlacklistConfirmListener reads service, args and listener
     * from this object to retry the follow.
     */
    final RelationshipController service;
    final String statSource;
    final long ucid;
    final IResultListener listener;
    final Bundle args;

    @Override
    public final void onSuccess(Parcelable result) {
        FollowUserResult r = (FollowUserResult) result;

        service.showFollowResultToast(statSource, r);

        // The ucid comes from the constructor, not from the result object.
        FollowCache.getInstance().addFollow(ucid);
        if (r.getFollowStatus() == 3) {
            FollowCache sub = FollowCache.getInstance();
            sub.addCacheFan(ucid);

            Bundle b = new Bundle();
            b.putLong("targetUcid", ucid);
            service.sendNotification("sns_relationship_friend_added", b);
        }

        // 设置成功数据
        Bundle data = new Bundle();
        data.putBoolean("result", true);
        data.putParcelable("key_bundle_relationship_result", r);
        data.putLong("targetUcid", ucid);
        if (null != listener) {
            listener.onResult(data);
        }
        service.sendNotification("sns_relationship_follow_user_state_change", data);
        service.sendNotification("sns_relationship_follow_unfollow_user_state_change", data);
    }

    @Override
    public final void onError(long responseCode, int errorType, String msg) {
        // the target user has blacklisted: ask whether to follow anyway
        if (responseCode == 5006405L) {
            // The source read from args under param_stat_a1 is used for the dialog stat event and
            // passed on to BlacklistConfirmListener for its own event.
            String a1 = args.getString("param_stat_a1");
            StatManager.getInstance().recordEvent("dlg_black", a1);
            MessageBoxDialog messageBoxDialog = new MessageBoxDialog(service.getEnvironment()
                    .getCurrentActivity(), true);
            messageBoxDialog.setMessageHtml(service.getEnvironment().getApplicationContext()
                    .getString(R.string.txt_follow_blacklist_confirm_msg));
            messageBoxDialog.setNegativeText(service.getEnvironment().getApplicationContext()
                    .getString(R.string.txt_follow_user));
            messageBoxDialog.callback = (new BlacklistConfirmListener(this, a1));
            messageBoxDialog.showWithOptions(true, false);
        } else {
            // Message choice: errorType 1 shows the network-unavailable text; otherwise the server
            // message if it is non-empty, else the server-busy text.
            if (errorType == 1) {
                ToastUtil.show(service.getEnvironment().getApplicationContext()
                        .getString(R.string.network_unavailable));
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg);
            } else {
                ToastUtil.show(service.getEnvironment().getApplicationContext()
                        .getString(R.string.text_server_busy));
            }
            // The failure result uses followStatus -1 and the response code narrowed to int.
            FollowUserResult r = new FollowUserResult((int) responseCode, msg, -1);

            Bundle data = new Bundle();
            data.putBoolean("result", false);
            data.putParcelable("key_bundle_relationship_result", r);
            data.putLong("targetUcid", ucid);
            if (null != listener) {
                listener.onResult(data);
            }
            service.sendNotification("sns_relationship_follow_user_state_change_error", data);
        }
    }
}
