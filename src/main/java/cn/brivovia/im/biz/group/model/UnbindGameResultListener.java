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
    final SpinningDialog val$spinningDialog;
    final UnbindGameConfirmListener this$1;

    public UnbindGameResultListener(UnbindGameConfirmListener this$1, SpinningDialog val$spinningDialog) {
        super();
        this.this$1 = this$1;
        this.val$spinningDialog = val$spinningDialog;
    }

    @Override
    public void onResult(Bundle resultData) {
        // The spinner is closed first, whatever the outcome.
        if(val$spinningDialog.isShowing()) {
            val$spinningDialog.dismissWithAnimation();
        }
        long resultCode = resultData.getLong("resultCode");
        // On success, both the pick-canceled notice and a group info refresh for this group id are
        // broadcast.
        if (resultCode == 2000000L) {
            FrameworkFacade.getInstance().getEnvironment()
                    .sendNotification(Notification.obtain("im_pick_game_canceled"));

            Bundle bundle = new Bundle();
            bundle.putLong("group_id", this$1.delegate.mGroupId);
            FrameworkFacade.getInstance().getEnvironment()
                    .sendNotification(Notification.obtain("im_group_update_info", bundle));
        } else {
            // Failure text is read from "msgs", not "msg".
            ToastUtil.showToast(resultData.getString("msgs"));
        }
    }
}
