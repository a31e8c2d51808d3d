/*
 * Receives a position list for GuildAuthorityManagementFragment while a loading indicator is
 * showing. Both outcomes dismiss the indicator. A successful result with items replaces the
 * fragment's positions and notifies the adapter, and an error shows its message as a toast.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

public final class PositionsLoadListener implements BaseRequestTask.ListCallback<PositionInfo> {
    final GuildAuthorityManagementFragment fragment;

    public PositionsLoadListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> arrayList) {
        this.fragment.dismissLoading();
        // A null or empty list keeps the positions already shown. Unlike
        // AuthorityPositionsListener, this listener never calls refreshPositions.
        if (arrayList != null && arrayList.size() > 0) {
            GuildAuthorityManagementFragment.getPositions(this.fragment).clear();
            GuildAuthorityManagementFragment.getPositions(this.fragment).addAll(arrayList);
            GuildAuthorityManagementFragment.getAdapter(this.fragment).notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(long j, int i, String str) {
        this.fragment.dismissLoading();
        ToastUtil.showToast(str);
    }
}
