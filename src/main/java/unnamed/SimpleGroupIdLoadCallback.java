package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Once the id resolves, checks president status before joining; a non-positive id stops with
 * ERROR.
 */
public final class SimpleGroupIdLoadCallback implements GuildIdLoader.GuildIdCallback {
    final GroupInfoSimpleFragment fragment;
    final long groupId;

    public SimpleGroupIdLoadCallback(GroupInfoSimpleFragment frag, long gid) {
        fragment = frag;
        groupId = gid;
    }

    @Override
    public final void onGroupIdLoaded(long loadedId) {
        fragment.groupId = loadedId;
        if (fragment.groupId > 0L) {
            (new PresidentRoleRequest(fragment.groupId, groupId)).sendRequest(new PresidentCheckRequestCallback(this));
        } else {
            fragment.setStateView(NGStateView.ViewState.ERROR, (String) null, 0);
        }
    }
}
