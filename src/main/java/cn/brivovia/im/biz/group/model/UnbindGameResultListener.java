/*
 * Reacts to the unbind request's result by dismissing the spinner if it is still showing. On
 * resultCode 2000000 it sends two framework notifications: pick-canceled, and a group info update
 * carrying the group id from confirmListener.delegate.mGroupId. On any other code it toasts the
 * reply's message.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.UnbindGameConfirmListener;

/**
 * Handles the unbind reply by closing the spinner, then either broadcasting the change or showing
 * the error.
 */
public class UnbindGameResultListener extends IResultListener {
    final SpinningDialog spinningDialog;
    /**
     * Only used to reach delegate.mGroupId for the group info update notice.
     */
    final UnbindGameConfirmListener confirmListener;

    public UnbindGameResultListener(UnbindGameConfirmListener confirmListener, SpinningDialog spinningDialog) {
        super();
        this.confirmListener = confirmListener;
        this.spinningDialog = spinningDialog;
    }

    @Override
    public void onResult(Bundle resultData) {
        // The spinner is closed first, whatever the outcome.
        if(spinningDialog.isShowing()) {
            spinningDialog.dismissWithAnimation();
        }
        // getLong returns 0 when "resultCode" is absent, so a missing code takes the toast branch.
        long resultCode = resultData.getLong("resultCode");
        // On success, both the pick-canceled notice and a group info refresh for this group id are
        // broadcast.
        if (resultCode == 2000000L) {
            FrameworkFacade.getInstance().getEnvironment()
                    .sendNotification(Notification.obtain("im_pick_game_canceled"));

            Bundle bundle = new Bundle();
            // Read when the reply arrives, so it is whatever group id the delegate holds at that
            // moment.
            bundle.putLong("group_id", confirmListener.delegate.mGroupId);
            FrameworkFacade.getInstance().getEnvironment()
                    .sendNotification(Notification.obtain("im_group_update_info", bundle));
        } else {
            // Failure text is read from "msgs", not "msg".
            ToastUtil.showToast(resultData.getString("msgs"));
        }
    }
}
