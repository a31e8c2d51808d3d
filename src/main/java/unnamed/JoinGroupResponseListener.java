/*
 * Handles the reply to the guild group join request sent by JoinGroupClickListener, reading that
 * listener's dialog, group id and group name. On state code 2000000 it records a stat with the
 * guild id, then either opens the group chat and asks for a group-list reload when no group name
 * was given, or toasts that the application was sent. In both cases the current fragment is popped
 * if the activity is a BaseActivityWrapper. Other codes and request errors show the server
 * message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

final class JoinGroupResponseListener implements RequestManager.RequestListener {
    final JoinGroupClickListener clickListener;
    /**
     * The guild id JoinGroupClickListener passes in; used only as a stat value.
     */
    final long longTmp;

    JoinGroupResponseListener(JoinGroupClickListener clickListener, long value) {
        this.clickListener = clickListener;
        this.longTmp = value;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The dialog is optional, so both paths check it before dismissing.
        if (this.clickListener.dialog != null) {
            this.clickListener.dialog.dismissWithAnimation();
        }
        if (bundle.getInt("result_state_code") == 2000000) {
            StatManager.getInstance().recordEvent("ghjtzl_all", String.valueOf(this.longTmp));
            if (TextUtils.isEmpty(this.clickListener.groupName)) {
                Bundle args = new Bundle();
                args.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
                args.putLong("extra_args_target_id", this.clickListener.groupId);
                // The current screen is popped first, then the chat fragment is started for this
                // group.
                if (GroupManager.getEnvironment().getCurrentActivity() instanceof BaseActivityWrapper) {
                    ((BaseActivityWrapper) GroupManager.getEnvironment().getCurrentActivity()).popCurrentFragment();
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(ChatFragment.class.getName(), args, false, 2);
                Bundle joinedArgs = new Bundle();
                joinedArgs.putLong("group_id", this.clickListener.groupId);
                GroupManager.getEnvironment().sendNotification(Notification.obtain("im_joind_group_success", joinedArgs));
                // A new bundle replaces args; the chat fragment already received the earlier one.
                args = new Bundle();
                args.putBoolean("force_fetch", true);
                args.putBoolean("send_broadcast", true);
                GroupManager.sendMessage("im_group_request_load_group_list", args);
            } else {
                ToastUtil.showToast(R.string.apply_success);
                if (GroupManager.getEnvironment().getCurrentActivity() instanceof BaseActivityWrapper) {
                    ((BaseActivityWrapper) GroupManager.getEnvironment().getCurrentActivity()).popCurrentFragment();
                }
            }
            return;
        }
        // Any code other than 2000000 lands here with the server's result_msg; no stat is recorded
        // on this path.
        ToastUtil.showMessage(bundle.getString("result_msg"));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (this.clickListener.dialog != null) {
            this.clickListener.dialog.dismissWithAnimation();
        }
        ToastUtil.showMessage(message);
        // Errors record the same stat event as success, with the error code as an extra value.
        StatManager.getInstance().recordEvent("ghjtzl_all", String.valueOf(this.longTmp), String.valueOf(errorCode));
    }
}
