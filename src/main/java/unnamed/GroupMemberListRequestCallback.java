/*
 * Loads a group's member list into the list fragment. On success it replaces the fragment's
 * members, drops the viewer in selection mode, sorts the list and hands it to the adapter.
 * Failures show the error state.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.Collections;

import jiuyou.gx.R;

public final class GroupMemberListRequestCallback implements RequestManager.RequestListener {
    final GroupMemberListFragment fragment;

    public GroupMemberListRequestCallback(final GroupMemberListFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final void onRequestFinished(final Request request, final Bundle bundle) {
        bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
        if (bundle.getLong("code") == 2000000L) {
            // Replaces the old list outright. A missing list leaves members null and the adapter
            // untouched, though the content state is still shown.
            this.fragment.members = bundle.getParcelableArrayList("groupMemberInfoList");
            if (this.fragment.selectedMode && this.fragment.members != null) {
                // Self is removed before sorting, so in selection mode the adapter never receives
                // the viewer.
                this.fragment.removeSelfFromList();
            }
            if (this.fragment.members != null) {
                // sortMode 0 sorts with orderComparator; any other value uses levelComparator.
                Collections.sort(this.fragment.members, this.fragment.sortMode == 0 ? this.fragment.orderComparator : this.fragment.levelComparator);
                this.fragment.adapter.setMembers(this.fragment.members);
            }
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        } else {
            final String string = bundle.getString("msg");
            GroupMemberListFragment.showState(this.fragment, NGStateView.ViewState.ERROR, string);
        }
    }

    @Override
    public final void onRequestError(final Request request, final Bundle bundle, final int errorType, final int errorCode, final String message) {
        // The error state is shown first; a toast follows only for a non-empty message.
        this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
        }
    }
}
