/*
 * Reacts to a position change made from member search. On success it restores the content view,
 * shows a toast, and re-runs the search while the fragment is attached. It also posts
 * guild_member_refresh_member_list and a member-change notice. On error, if the fragment is
 * attached, it shows the mapped message, or a timeout text if that message is empty.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

/**
 * 刷新成员搜索列表和主面板通知
 */
public final class MemberSearchPositionCallback implements GuildMemberOperator.OperationCallback {
    final MemberSearchFragment fragment;

    public MemberSearchPositionCallback(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        if (fragment.isAdded()) {
        	fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
        // The toast is shown even if the fragment has been detached.
        ToastUtil.showToast(R.string.success_to_cancel_position);
        if (fragment.isAdded()) {
            MemberSearchFragment.triggerSearch(fragment);
        }
        fragment.sendNotification("guild_member_refresh_member_list", null);
        MemberSearchFragment.notifyMemberChanged();
    }

    @Override
    public final void onError(int resultCode, String msg) {
        if (fragment.isAdded()) {
        	fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            String message = ErrorMessages.getErrorMessage(resultCode, msg);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            } else {
                ToastUtil.showToast(R.string.request_timeout_msg);
            }
        }
    }
}
