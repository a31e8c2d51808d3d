/*
 * Receives a resolved id for GroupInfoSimpleFragment and stores it in the fragment, then either
 * loads group info or shows the error state.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class SimpleGroupIdCallback implements GuildInfoManager.GuildIdCallback {
    final GroupInfoSimpleFragment fragment;
    final long groupId;

    public SimpleGroupIdCallback(GroupInfoSimpleFragment frag, long gid) {
        fragment = frag;
        groupId = gid;
    }

    @Override
    public final void onGuildIdLoaded(long loadedId) {
        fragment.groupId = loadedId;
        // An id of zero or less shows the error state; otherwise loadGroupInfo is called with the
        // id given to the constructor.
        if (fragment.groupId > 0L) {
            GroupInfoSimpleFragment.loadGroupInfo(fragment, groupId);
        } else {
            fragment.updateStateView(NGStateView.ViewState.ERROR, (String) null, 0);
        }

    }
}
