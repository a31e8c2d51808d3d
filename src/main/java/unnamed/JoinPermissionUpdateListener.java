/*
 * Handles the join-permission request from ArmyGroupManageFragment. Both callbacks dismiss the
 * optional spinner. On result_state_code 2000000, the new permission value is stored in the
 * fragment's edited info and the apply label is refreshed from it. Any other code, or a request
 * error, shows a fixed failure toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class JoinPermissionUpdateListener implements RequestManager.RequestListener {
    final ArmyGroupManageFragment fragment;
    final SpinningDialog dialog;
    final int joinPermission;

    public JoinPermissionUpdateListener(ArmyGroupManageFragment armyGroupManageFragment, SpinningDialog spinningDialog, int joinPermission) {
        this.fragment = armyGroupManageFragment;
        this.dialog = spinningDialog;
        this.joinPermission = joinPermission;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        if (bundle.getInt("result_state_code") == 2000000) {
            if (this.fragment.editedInfo != null) {
                // This must run before the label update, because the label text is read back
                // through editedInfo.getJoinPermission().
                this.fragment.editedInfo.joinPermission = this.joinPermission;
            }
            ToastUtil.showToast(R.string.group_update_join_permission_success);
            // Both the view and editedInfo must exist, since the label text comes from editedInfo.
            if (!(this.fragment.applyText == null || this.fragment.editedInfo == null)) {
                this.fragment.applyText.setText(this.fragment.editedInfo.getJoinPermission());
            }
        } else {
            ToastUtil.showToast(R.string.group_update_join_permission_fail);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int statusCode, String message) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        ToastUtil.showToast(R.string.group_update_join_permission_fail);
    }
}
