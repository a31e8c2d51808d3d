/*
 * Applies the result of handling a group notification to that notification and reports it.
 * onSuccess reads code, state and message from one of two bundle layouts, updates the
 * notification's status and handler, tells the listener, and shows a toast chosen by code and
 * state. It then saves the notification on a worker thread and broadcasts it. onFailure delegates
 * to GroupManager.updateApplyState and reports a false result.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class GroupNotificationHandler implements GroupManager.GroupCallback {
    final Activity activity;
    final IResultListener listener;
    final GroupNotification notification;
    final GroupManager groupManager;

    public GroupNotificationHandler(GroupManager groupManager, GroupNotification groupNotification, Activity activity, IResultListener iResultListener) {
        this.groupManager = groupManager;
        this.notification = groupNotification;
        this.activity = activity;
        this.listener = iResultListener;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        this.notification.status = 2;
        long operatorId = bundle.getLong("operator");
        String operatorName = bundle.getString("operatorName");
        int state = 0;
        String message = this.activity.getString(R.string.group_handled);
        long code;
        // Type 3 notifications get a bundle with an int result_state_code, result_msg, and a
        // result_data JSON string whose "state" field is read; any parse failure keeps state at 0.
        if (this.notification.type == 3) {
            code = bundle.getInt("result_state_code");
            // For type 3 the handler stays the one already stored on the notification, so the
            // assignments below rewrite the same values.
            operatorName = this.notification.handlerName;
            operatorId = this.notification.handlerId;
            try {
                message = bundle.getString("result_msg");
                String data = bundle.getString("result_data");
                state = new JSONObject(data).optInt("state");
            } catch (Exception e) {
                // unparsable result data leaves the state at 0
            }
        } else {
            code = bundle.getLong("code");
            state = bundle.getInt("state");
            message = bundle.getString("msg");
        }
        if (code == 2000000) {
            this.notification.status = 2;
            this.notification.handlerId = operatorId;
            this.notification.handlerName = operatorName;
        } else {
            // Codes 5000010 and 5000022 leave status and handler untouched and also skip the save
            // task below.
            if (code != 5000010 && code != 5000022) {
                this.notification.status = 3;
                this.notification.handlerId = operatorId;
                this.notification.handlerName = operatorName;
            }
            ToastUtil.showToast(bundle.getString("msg"), R.drawable.toast_icon_sigh, 0);
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", true);
        resultBundle.putLong("resultCode", code);
        // listener is called without a null check and gets result true even when code is not
        // 2000000, so callers must inspect resultCode.
        this.listener.onResult(resultBundle);
        if (code == 2000000) {
            if (state == 2) {
                ToastUtil.showToast(R.string.group_handled);
            } else if (state == 3) {
                // State 3 overrides the status 2 set above: type 3, code 2000000 and result_data
                // {"state":3} end with status 3 and the not-allowed toast.
                this.notification.status = 3;
                ToastUtil.showToast(R.string.group_not_allow_join);
            } else if (state == 1 && this.notification.type == 3) {
                ToastUtil.showToast(R.string.group_apply_sent);
            } else if (state == 1) {
                ToastUtil.showToast(R.string.group_handled);
            }
        } else {
            ToastUtil.showMessage(message);
        }
        if (code != 5000010 && code != 5000022) {
            // The save is queued after all in-memory changes, so the task writes the final status
            // and handler.
            ThreadPools.execute(new NotificationRefreshTask(this));
        }
        Bundle handledBundle = new Bundle();
        handledBundle.putSerializable("notification", this.notification);
        // The broadcast is sent for every code, including the two that skip saving.
        GroupManager.sendNotification("im_group_notification_handled", handledBundle);
    }

    @Override
    public final void onFailure(Bundle bundle) {
        // The false result carries no code.
        GroupManager.updateApplyState(this.groupManager, bundle, this.notification);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        this.listener.onResult(resultBundle);
    }
}
