/*
 * Retry click handler for an OtherForumFragment that reloads the thread list and re-requests the
 * forum's info, both for the fragment's forum id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumRetryListener implements View.OnClickListener {
    final OtherForumFragment fragment;

    public OtherForumRetryListener(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    @Override
    public final void onClick(View view) {
        // The -9999, type string and 0 arguments are fixed; only the forum id comes from the
        // fragment.
        OtherForumFragment.getNativeForum(this.fragment).reloadThreads(-9999, "TYPE_TYPE_DEFAULT", 0, OtherForumFragment.getFid(this.fragment));
        // The fragment receives the forum-info response.
        GameRequestManager.getInstance().send(ApiRequestFactory.createForumInfoRequest(OtherForumFragment.getFid(this.fragment)), this.fragment);
    }
}
