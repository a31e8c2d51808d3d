/*
 * Handles the group-member request made for ChooseFriendFragment. It leaves the loading state and
 * collects every returned member's ucid into the fragment's group-member id collection, then
 * refreshes the friend list. An empty member list shows the empty state. An error shows the error
 * state with the server's message.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

public final class GroupMemberRequestListener implements RequestManager.RequestListener {
    final ChooseFriendFragment fragment;

    public GroupMemberRequestListener(ChooseFriendFragment chooseFriendFragment) {
        fragment = chooseFriendFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The loading state is cleared first, so a success code other than 2000000 leaves the
        // content view showing with no refresh.
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // The class loader must be set before reading the list, or the GroupMemberInfo parcelables
        // cannot be rebuilt.
        bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
        if (bundle.getLong("code") == 2000000L) {
            ArrayList<Parcelable> groupMembers = bundle.getParcelableArrayList("groupMemberInfoList");
            if (groupMembers != null && !groupMembers.isEmpty()) {
                for (Parcelable parcelable : groupMembers) {
                    // Ids are added to whatever the fragment already holds. Whether duplicates
                    // collapse depends on the collection the fragment returns.
                    ChooseFriendFragment.getGroupMemberIds(fragment).add(Long.valueOf(((GroupMemberInfo) parcelable).ucid));
                }
                // The refresh runs once, after all ids are added, so the list is rebuilt a single
                // time.
                ChooseFriendFragment.refreshFriendList(fragment);
                return;
            }
            // This line is reached for a null or empty member list.
            fragment.updateStateView(NGStateView.ViewState.EMPTY, null, 0);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String toastMessage) {
        // Only the message is logged. The code and subCode are not used.
        ChooseFriendFragment.switchStateView(fragment, NGStateView.ViewState.ERROR, toastMessage);
        Logger.info(toastMessage);
    }
}
