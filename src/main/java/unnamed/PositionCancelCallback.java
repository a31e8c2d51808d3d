/*
 * Reacts to the outcome of cancelling a member's position on the unactivated-members page. On
 * success it restores the content view, shows a toast and reloads the first page, then broadcasts
 * a member-list refresh notification and a management event so other pages can update. On failure
 * it restores the content view and shows an error toast.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

/**
 * 取消职位的结果回调
 */
public final class PositionCancelCallback implements GuildMemberOperator.OperationCallback {
    final MemberUnActivateFragment fragment;

    public PositionCancelCallback(MemberUnActivateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        // The isAdded checks guard only the view work; the toast, notification and event are sent
        // even after the fragment has been detached.
        if (this.fragment.isAdded()) {
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
        ToastUtil.showToastRes(R.string.success_to_cancel_position);
        if (this.fragment.isAdded()) {
            MemberUnActivateFragment.reloadFirstPage(this.fragment);
        }
        MemberUnActivateFragment memberUnActivateFragment = this.fragment;
        memberUnActivateFragment.sendNotification("guild_member_refresh_member_list", null);
        MemberUnActivateFragment.sendManageEvent();
    }

    @Override
    public final void onError(int code, String message) {
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // If no message can be derived from the code and the server message, the timeout string is
        // shown instead.
        String errorMessage = ErrorMessages.getErrorMessage(code, message);
        if (TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToastRes(R.string.request_timeout_msg);
        } else {
            ToastUtil.showToast(errorMessage);
        }
    }
}
