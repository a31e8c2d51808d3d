/*
 * Reacts to the result of cancelling a member's position. On success it restores the content
 * state, shows a toast, reloads the list with the current sort and broadcasts a member change. On
 * error it shows the mapped message, or a timeout text if that message is empty.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

/**
 * 刷新成员列表和主面板通知
 */
public final class MemberPositionCancelCallback implements GuildMemberOperator.OperationCallback {
    final MemberManagementFragment fragment;

    public MemberPositionCancelCallback(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        // The UI updates and the reload run only while the fragment is attached; the toast and the
        // change notification run regardless.
        if (fragment.isAdded()) {
        	fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
        ToastUtil.showToast(R.string.success_to_cancel_position);
        if (fragment.isAdded()) {
            MemberManagementFragment.loadSortedMembers(fragment, fragment.getSortParam());
        }
        MemberManagementFragment.notifyMemberChanged();
    }

    @Override
    public final void onError(int resultCode, String msg) {
        if (fragment.isAdded()) {
        	fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            String message = ErrorMessages.getErrorMessage(resultCode, msg);
            // An empty mapped message falls back to the request-timeout string.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            } else {
                ToastUtil.showToast(R.string.request_timeout_msg);
            }
        }
    }
}
