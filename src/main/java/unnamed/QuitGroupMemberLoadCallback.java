/*
 * Final step of the quit-group page load. It takes the members parcelled under
 * "groupMemberInfoList" and stores them on the fragment. It orders them with the fragment's
 * comparator, then rebuilds the member logos and the quit views. On error the server's message is
 * shown and the loading flag is freed.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles the member list reply: stores the members, sorts them and refreshes the quit view.
 */
public final class QuitGroupMemberLoadCallback implements RequestManager.RequestListener {

    /** 目标fragment */
    final QuitGroupFragment fragment;

    public QuitGroupMemberLoadCallback(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Switches to content first so the views filled below are visible.
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // Required before reading parcelable GroupMemberInfo items from the bundle.
        resultData.setClassLoader(GroupMemberInfo.class.getClassLoader());
        ArrayList<GroupMemberInfo> members = resultData.getParcelableArrayList("groupMemberInfoList");
        // A missing list becomes an empty one, so the sort and the view updates below never
        // receive null.
        QuitGroupFragment.setMembers(fragment, members != null ? members : new ArrayList<GroupMemberInfo>());
        // Sorting happens before the logos and quit view are built, so both follow the
        // comparator's order.
        Collections.sort(QuitGroupFragment.getMembers(fragment), QuitGroupFragment.getMemberComparator(fragment));

        QuitGroupFragment.showMemberLogos(fragment);
        QuitGroupFragment.updateViews(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorSubcode, String errorMessage) {
        // Only the message is shown; errorCode and errorSubcode are not passed to the view.
        fragment.updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
        // Clears loading after showing the error so another load can start.
        QuitGroupFragment.resetLoading(fragment);
    }
}
