/*
 * Click handler for the member list's retry control; each tap calls the fragment's loadMembers
 * again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;

/**
 * Retry button handler that reloads the member list.
 */
public final class GroupMemberRetryClickListener implements View.OnClickListener {
    /**
     * Fragment that owns the list and performs the reload.
     */
    final GroupMemberListFragment fragment;

    public GroupMemberRetryClickListener(final GroupMemberListFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final void onClick(final View view) {
        // Starts a fresh member request.
        this.fragment.loadMembers();
    }
}
