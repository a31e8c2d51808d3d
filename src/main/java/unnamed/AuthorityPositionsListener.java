/*
 * Receives the position list for GuildAuthorityManagementFragment. On success it switches the
 * state view to content and, when the list has items, replaces the fragment's positions, notifies
 * the adapter and calls refreshPositions. On error it only switches the state view to content,
 * showing no message and leaving the current list.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

public final class AuthorityPositionsListener implements BaseRequestTask.ListCallback<PositionInfo> {
    final GuildAuthorityManagementFragment fragment;

    public AuthorityPositionsListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> arrayList) {
        // The state view leaves its previous state before the list is checked, so an empty or null
        // result still shows content.
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        if (arrayList != null && arrayList.size() > 0) {
            // The same list returned by getPositions is cleared and refilled rather than replaced.
            // A null or empty result leaves the old positions as they are.
            GuildAuthorityManagementFragment.getPositions(this.fragment).clear();
            GuildAuthorityManagementFragment.getPositions(this.fragment).addAll(arrayList);
            GuildAuthorityManagementFragment.getAdapter(this.fragment).notifyDataSetChanged();
            GuildAuthorityManagementFragment.refreshPositions(this.fragment);
        }
    }

    @Override
    public final void onError(long j, int i, String str) {
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
    }
}
