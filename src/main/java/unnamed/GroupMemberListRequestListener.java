/*
 * Loads the member list into ArmyGuildGroupMemberListFragment. For response code 2000000, it
 * stores the members on the fragment, calls removeSelfFromList in selected mode, sorts the list
 * and hands it to the adapter before showing content. Any other code shows the error state with
 * the response's msg, and a request error shows it through showStateAlt.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGuildGroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;

public final class GroupMemberListRequestListener implements RequestManager.RequestListener {
    final ArmyGuildGroupMemberListFragment fragment;

    public GroupMemberListRequestListener(ArmyGuildGroupMemberListFragment armyGuildGroupMemberListFragment) {
        this.fragment = armyGuildGroupMemberListFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
        if (bundle.getLong("code") == 2000000L) {
            this.fragment.members = bundle.getParcelableArrayList("groupMemberInfoList");
            // A missing list becomes an empty one, so the sort and the adapter never see null.
            if (this.fragment.members == null) {
                this.fragment.members = new ArrayList<>();
            }
            if (this.fragment.selectedMode) {
                // Removal runs before sorting, so the sort and the adapter work on the trimmed
                // list.
                this.fragment.removeSelfFromList();
            }
            // sortMode 0 sorts with orderComparator; any other value uses levelComparator.
            Collections.sort(this.fragment.members, this.fragment.sortMode == 0 ? this.fragment.orderComparator : this.fragment.levelComparator);
            this.fragment.adapter.setMembers(this.fragment.members);
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            return;
        }
        String message = bundle.getString("msg");
        ArmyGuildGroupMemberListFragment.showState(this.fragment, NGStateView.ViewState.ERROR, message);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int eid, int err, String message) {
        ArmyGuildGroupMemberListFragment.showStateAlt(this.fragment, NGStateView.ViewState.ERROR, message);
    }
}
