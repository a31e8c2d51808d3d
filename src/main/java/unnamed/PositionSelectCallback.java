/*
 * Receives the guild's position list and opens PositionDialogFragment for the chosen member,
 * passing the member's ucid, the guild id and the list. On error it only shows the server message
 * as a toast. The loading indicator is dismissed on both paths.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;

/**
 * 回调请求的职位列表信息
 */
public final class PositionSelectCallback implements BaseRequestTask.ListCallback<PositionInfo> {
    /**
     * guildId is a boxed Long that putLong unboxes, so it must not be null.
     */
    final Long guildId;
    final MemberSearchFragment fragment;
    final GuildMemberInfo memInfo;

    public PositionSelectCallback(MemberSearchFragment fragment, GuildMemberInfo memInfo, Long guildId) {
        this.fragment = fragment;
        this.memInfo = memInfo;
        this.guildId = guildId;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> positions) {
        fragment.dismissLoading();
        // The dialog opens only while the fragment is attached, because it needs the fragment's
        // activity; the loading dismissal above runs in either case.
        if (fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", memInfo.ucId);
            bundle.putLong("guildId", this.guildId);
            bundle.putParcelableArrayList("list", positions);
            PositionDialogFragment newInstance = PositionDialogFragment.newInstance(bundle);
            // The dialog is given the search fragment's environment before it is shown.
            newInstance.setEnvironment(fragment.getEnvironment());
            newInstance.showInActivity(fragment.getActivity());
        }
    }

    @Override
    public final void onError(long code, int i, String message) {
        fragment.dismissLoading();
        ToastUtil.showToast(message);
    }
}
