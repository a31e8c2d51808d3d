/*
 * Refreshes the positions of GuildAuthorityManagementFragment without touching any loading or
 * state view. A non-empty result replaces the list in place and notifies the adapter.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

public final class PositionsRefreshListener implements BaseRequestTask.ListCallback<PositionInfo> {
    final GuildAuthorityManagementFragment fragment;

    public PositionsRefreshListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            GuildAuthorityManagementFragment.getPositions(this.fragment).clear();
            GuildAuthorityManagementFragment.getPositions(this.fragment).addAll(arrayList);
            GuildAuthorityManagementFragment.getAdapter(this.fragment).notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(long j, int i, String str) {
    }
}
