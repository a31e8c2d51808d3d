/*
 * Continues the quit-group page load once the guild id lookup answers. A positive id is stored on
 * the fragment and the first page of members is requested through the fragment. Any other id ends
 * the load in the error state.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Once a positive group id is known, requests the first page of members of the group held in the
 * fragment's group info.
 */
public final class QuitGroupGuildIdCallback implements GuildInfoManager.GuildIdCallback {
    final QuitGroupFragment fragment;

    public QuitGroupGuildIdCallback(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildIdLoaded(long groupId) {
        if (groupId > 0) {
            // Stored first, because the request below reads the id back through getGuildId.
            QuitGroupFragment.setGuildId(fragment, groupId);
            // Page offset starts at 0; the group info must already be set, since its groupId is
            // read here.
            Request request = ApiRequestFactory.createGuildGroupMemberListRequest(QuitGroupFragment.getGuildId(fragment), QuitGroupFragment.getGroupInfo(fragment).groupId, 0, QuitGroupFragment.getPageSize(fragment));
            QuitGroupFragment.sendRequest(fragment, request);
        } else {
            // A zero or negative id shows the error view and clears loading instead of sending a
            // request.
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            QuitGroupFragment.resetLoading(fragment);
        }
    }
}
