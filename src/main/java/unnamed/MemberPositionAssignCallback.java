/*
 * Receives the list of positions a member can be given and opens the position dialog for that
 * member. Both outcomes first dismiss the loading indicator. Success builds the dialog only while
 * the fragment is still attached, and failure shows the error message as a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;

public final class MemberPositionAssignCallback implements BaseRequestTask.ListCallback<PositionInfo> {
    final MemberManagementFragment fragment;
    final GuildMemberInfo memberInfo;

    public MemberPositionAssignCallback(MemberManagementFragment fragment, GuildMemberInfo memberInfo) {
        this.fragment = fragment;
        this.memberInfo = memberInfo;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> data) {
    	fragment.dismissLoading();
        // A reply that arrives after the fragment is detached is dropped, since getActivity would
        // have no activity to host the dialog.
        if (fragment.isAdded()) {
            Bundle bundle = new Bundle();
            // The dialog receives the member's ucid, the guild id and the position list.
            bundle.putLong("ucid", memberInfo.ucId);
            bundle.putLong("guildId", MemberManagementFragment.getGuildId(fragment));
            bundle.putParcelableArrayList("list", data);
            PositionDialogFragment dialogFragment = PositionDialogFragment.newInstance(bundle);
            dialogFragment.setEnvironment(fragment.getEnvironment());
            dialogFragment.showInActivity(fragment.getActivity());
        }
    }

    @Override
    public final void onError(long exceptionCode, int errorCode, String errorMsg) {
    	fragment.dismissLoading();
        ToastUtil.showToast(errorMsg);
    }
}
