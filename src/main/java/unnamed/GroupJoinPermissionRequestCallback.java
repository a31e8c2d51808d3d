/*
 * Applies the server reply to a join permission change in GroupManageFragment. A finished reply
 * first dismisses the loading dialog if one was given, and a null bundle then toasts a fixed
 * failure string. Result code 2000000 stores the requested permission in the editing group info,
 * toasts success, refreshes verificationText from the model and records a stat key for each known
 * permission value. Any other code toasts the server message, and a request error dismisses the
 * dialog and toasts the error message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

// 修改加群验证
public final class GroupJoinPermissionRequestCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final SpinningDialog loadingDialog;
    /**
     * The permission value sent with the request; from GroupJoinPermissionItemClickListener it is
     * the list position plus one.
     */
    final int permission; // 权限

    public GroupJoinPermissionRequestCallback(GroupManageFragment frag, SpinningDialog dialog, int perm) {
        fragment = frag;//外部类对象
        loadingDialog = dialog;
        permission = perm;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
        if (bundle == null) {
            ToastUtil.showToastRes(R.string.group_update_join_permission_fail);
        } else {
            int resultCode = bundle.getInt("result_state_code");
            String msg = bundle.getString("result_msg");
            if (resultCode == 2000000) {
                if (GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    GroupManageFragment.getEditingGroupInfo(fragment).joinPermission = permission;
                }
                ToastUtil.showToastRes(R.string.group_update_join_permission_success);
                // The label is read back from the model's getJoinPermission() rather than from
                // permission, and it is skipped when the view or the model is null.
                if (fragment.verificationText != null && GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    fragment.verificationText.setText(GroupManageFragment.getEditingGroupInfo(fragment).getJoinPermission());
                }
                // Only values 1, 2 and 3 record a stat key; any other value records nothing,
                // though the model was still updated.
                switch (permission) {
                    case 1:
                        StatManager.getInstance().recordStatKey("setgrpchklvlsuccess`imqgl_all`ptq`y");
                        break;
                    case 2:
                        StatManager.getInstance().recordStatKey("setgrpchklvlsuccess`imqgl_all`ptq`n");
                        break;
                    case 3:
                        StatManager.getInstance().recordStatKey("setgrpchklvlsuccess`imqgl_all`ptq`f");
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
        ToastUtil.showToast(errorMsg);
    }
}
