/*
 * Finishes a group-join request: dismisses the spinning dialog, sets the notification's status to
 * 2 on success and forwards the bundle to the optional GroupCallback; on error it chooses a toast
 * by the bundle's state code and then calls onFailure.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class GroupJoinResultListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final GroupManager.GroupCallback callback;
    final SpinningDialog dialog;
    final GroupNotification notification;

    public GroupJoinResultListener(GroupManager groupManager, SpinningDialog spinningDialog, GroupNotification groupNotification, GroupManager.GroupCallback groupCallback) {
        this.groupManager = groupManager;
        this.dialog = spinningDialog;
        this.notification = groupNotification;
        this.callback = groupCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        // Set before the callback, so onSuccess already sees status 2.
        this.notification.status = 2;
        if (this.callback != null) {
            this.callback.onSuccess(bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        this.dialog.dismissWithAnimation();
        // Read as an int and widened to long; a bundle without "result_state_code" yields 0 and
        // falls through to the raw message. GroupJoinRequestCallback reads a long "code" key
        // instead, so the two expect differently shaped error bundles.
        long code = bundle.getInt("result_state_code");
        if (code == 5004210) {
            ToastUtil.showToast(R.string.group_has_join);
        } else if (code == 5004203) {
            ToastUtil.showToast(R.string.group_reach_upper_limit);
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtil.showMessage(message);
        }
        if (this.callback != null) {
            this.callback.onFailure(bundle);
        }
    }
}
