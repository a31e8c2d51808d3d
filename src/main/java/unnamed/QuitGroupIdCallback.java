/*
 * Receives the id looked up through GuildInfoManager and stores it on the fragment with
 * setGuildId. A positive id sends a group-guild request for the current account, using the
 * fragment's group id and type, and passes this callback on to QuitGroupInfoRequestCallback. An id
 * of zero or below shows the error state and resets loading.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class QuitGroupIdCallback implements GuildInfoManager.GuildIdCallback {
    final QuitGroupFragment fragment;

    public QuitGroupIdCallback(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onGuildIdLoaded(long groupId) {
        QuitGroupFragment.setGuildId(fragment, groupId);
        if (groupId > 0) {
            long ucid = AccountState.getInstance().getAccountInfo().getUcid();
            GameRequestManager.getInstance().send(ApiRequestFactory.createGroupGuildRequest(ucid, QuitGroupFragment.getGroupId(fragment), groupId, QuitGroupFragment.getType(fragment)), new QuitGroupInfoRequestCallback(this));
        } else {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            QuitGroupFragment.resetLoading(fragment);
        }
    }
}
