/*
 * Completes a group-join request shown behind a spinning dialog. On finish it sets the given
 * notification's status to 2 and passes the bundle to the optional GroupCallback; on error it
 * picks a toast from the bundle's long "code" and then calls onFailure.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class GroupJoinRequestCallback implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final GroupManager.GroupCallback callback;
    final SpinningDialog dialog;
    final GroupNotification notification;

    public GroupJoinRequestCallback(GroupManager groupManager, SpinningDialog spinningDialog, GroupNotification groupNotification, GroupManager.GroupCallback groupCallback) {
        this.groupManager = groupManager;
        this.dialog = spinningDialog;
        this.notification = groupNotification;
        this.callback = groupCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        // The status changes in memory only; nothing here saves the notification.
        this.notification.status = 2;
        if (this.callback != null) {
            this.callback.onSuccess(bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        this.dialog.dismissWithAnimation();
        // The code is read from the error bundle, not from errorCode; 5004210 and 5004203 get
        // fixed strings, and any other code falls back to the raw message if it is non-empty.
        long code = bundle.getLong("code");
        if (code == 5004210) {
            ToastUtil.showToast(R.string.group_has_join);
        } else if (code == 5004203) {
            ToastUtil.showToast(R.string.group_reach_upper_limit);
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtil.showMessage(message);
        }
        // onFailure runs after the toast choice, even when no toast was shown.
        if (this.callback != null) {
            this.callback.onFailure(bundle);
        }
    }
}
