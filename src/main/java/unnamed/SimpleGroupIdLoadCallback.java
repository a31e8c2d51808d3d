/*
 * First step of the join flow. It stores the resolved id in the fragment and, if the id is
 * positive, sends a PresidentRoleRequest. That request's reply is handled by
 * PresidentCheckRequestCallback, which reaches the fragment through this object.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class SimpleGroupIdLoadCallback implements GuildInfoManager.GuildIdCallback {
    final GroupInfoSimpleFragment fragment;
    final long groupId;

    public SimpleGroupIdLoadCallback(GroupInfoSimpleFragment frag, long gid) {
        fragment = frag;
        groupId = gid;
    }

    @Override
    public final void onGuildIdLoaded(long loadedId) {
        fragment.groupId = loadedId;
        // The request receives the loaded id first and the constructor's id second; an id of zero
        // or less stops here with the error state.
        if (fragment.groupId > 0L) {
            (new PresidentRoleRequest(fragment.groupId, groupId)).executeAsync(new PresidentCheckRequestCallback(this));
        } else {
            fragment.updateStateView(NGStateView.ViewState.ERROR, (String) null, 0);
        }
    }
}
