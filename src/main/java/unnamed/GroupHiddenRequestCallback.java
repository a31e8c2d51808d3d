/*
 * Applies the server reply to a request that changes whether a group is hidden, for
 * GroupManageFragment. Each path first dismisses the loading dialog if one was given, then toasts.
 * On result code 2000000 only the editing group info's isHiddenGroupId is set to the requested
 * value, and searchToggle is left as it is. On a null bundle, any other code or a request error,
 * the toggle is set back from the stored isHiddenGroupId so it matches the model again.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

// 修改群可见性
public final class GroupHiddenRequestCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final SpinningDialog loadingDialog;
    /**
     * The requested hidden state; it is written to the model only on a 2000000 reply.
     */
    final boolean hidden;

    public GroupHiddenRequestCallback(GroupManageFragment frag, SpinningDialog dialog, boolean hid) {
        fragment = frag;
        loadingDialog = dialog;
        hidden = hid;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
        // A null bundle counts as failure: a fixed failure string is shown and the toggle is
        // rolled back to the stored value.
        if (bundle == null) {
            ToastUtil.showToastRes(R.string.group_update_fail);
            if (fragment.searchToggle != null && GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                fragment.searchToggle.setChecked(GroupManageFragment.getEditingGroupInfo(fragment).isHiddenGroupId);
            }
        } else {
            int resultCode = bundle.getInt("result_state_code");
            String msg = bundle.getString("result_msg");
            if (resultCode == 2000000) {
                if (GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    GroupManageFragment.getEditingGroupInfo(fragment).isHiddenGroupId = hidden;
                }
                ToastUtil.showToastRes(R.string.group_update_success);
            } else {
                ToastUtil.showToast(msg);
                if (fragment.searchToggle != null && GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    fragment.searchToggle.setChecked(GroupManageFragment.getEditingGroupInfo(fragment).isHiddenGroupId);
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
        ToastUtil.showToast(errorMsg);
        // Same rollback as a failed reply, so a transport error also leaves the toggle matching
        // isHiddenGroupId.
        if (fragment.searchToggle != null && GroupManageFragment.getEditingGroupInfo(fragment) != null) {
            fragment.searchToggle.setChecked(GroupManageFragment.getEditingGroupInfo(fragment).isHiddenGroupId);
        }
    }
}
