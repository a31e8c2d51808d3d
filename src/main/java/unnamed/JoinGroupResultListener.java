/*
 * Reports the reply to a group join request to an optional IResultListener as a boolean "result"
 * entry. With state code 2000000 it reports true, then either announces the membership change and
 * opens the group chat when no name was given, or toasts that the application was sent. Any other
 * code or a request error shows the server message and reports false.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

final class JoinGroupResultListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final IResultListener resultListener;
    /**
     * Group id the join was for; sent as groupId, group_id and the chat target id.
     */
    final long staticId;
    final String staticName;

    JoinGroupResultListener(GroupManager groupManager, IResultListener iResultListener, String name, long id) {
        this.groupManager = groupManager;
        this.resultListener = iResultListener;
        this.staticName = name;
        this.staticId = id;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Bundle result = new Bundle();
        int code = bundle.getInt("result_state_code");
        if (code == 2000000) {
            result.putBoolean("result", true);
            if (this.resultListener != null) {
                // The listener learns of success before any notification or navigation below.
                this.resultListener.onResult(result);
            }
            // Without a name the user joined directly, so open the group chat
            if (TextUtils.isEmpty(this.staticName)) {
                // The returned account info is discarded; the ucid comes from UserSession.
                AccountState.getInstance().getAccountInfo();
                long ucid = UserSession.getUcid();
                Bundle args = new Bundle();
                args.putLong("ucid", ucid);
                args.putLong("groupId", this.staticId);
                // Tells listeners the current user's membership in this group changed, keyed by
                // ucid and groupId.
                GroupManager.getEnvironment().sendNotification(Notification.obtain("im_group_member_info_changed_by_ids", args));
                args = new Bundle();
                args.putLong("group_id", this.staticId);
                GroupManager.getEnvironment().sendNotification(Notification.obtain("im_joind_group_success", args));
                args = new Bundle();
                args.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
                args.putLong("extra_args_target_id", this.staticId);
                // This result is unused; the chat is started through FrameworkFacade's
                // environment.
                GroupManager.getEnvironment();
                FrameworkFacade.getInstance().getEnvironment().startFragment(ChatFragment.class.getName(), args, false, 2);
                return;
            }
            // When a name is set, success only shows the apply_success toast: no notifications are
            // sent and no chat is opened.
            ToastUtil.showToast(R.string.apply_success);
            return;
        }
        // Unlike JoinGroupResponseListener, a non-2000000 code here also reports false to the
        // listener.
        ToastUtil.showMessage(bundle.getString("result_msg"));
        result.putBoolean("result", false);
        if (this.resultListener != null) {
            this.resultListener.onResult(result);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // The raw message is shown as is, without ErrorMessages mapping, and errorCode is not
        // passed on.
        ToastUtil.showMessage(message);
        Bundle result = new Bundle();
        result.putBoolean("result", false);
        if (this.resultListener != null) {
            this.resultListener.onResult(result);
        }
    }
}
