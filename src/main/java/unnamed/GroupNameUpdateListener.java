/*
 * Handles the rename request from ArmyGroupManageFragment. Both callbacks dismiss the optional
 * spinner. On result_state_code 2000000, the fragment's edited info and name label take the name
 * captured when the request was made. Any other code, or a request error, shows a fixed failure
 * toast without the server's message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class GroupNameUpdateListener implements RequestManager.RequestListener {
    final ArmyGroupManageFragment fragment;
    final SpinningDialog dialog;
    final String groupName;

    public GroupNameUpdateListener(ArmyGroupManageFragment armyGroupManageFragment, SpinningDialog spinningDialog, String groupName) {
        this.fragment = armyGroupManageFragment;
        this.dialog = spinningDialog;
        this.groupName = groupName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        if (bundle.getInt("result_state_code") == 2000000) {
            // editedInfo may be null; in that case only the toast shows and no stored name
            // changes.
            if (this.fragment.editedInfo != null) {
                this.fragment.editedInfo.groupName = this.groupName;
            }
            ToastUtil.showToast(R.string.group_update_name_success);
            // The label is updated only when both the view and editedInfo exist, so it never shows
            // a name that editedInfo does not hold.
            if (!(this.fragment.groupNameText == null || this.fragment.editedInfo == null)) {
                this.fragment.groupNameText.setText(this.groupName);
            }
        } else {
            ToastUtil.showToast(R.string.group_update_name_fail);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int statusCode, String message) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        ToastUtil.showToast(R.string.group_update_name_fail);
    }
}
