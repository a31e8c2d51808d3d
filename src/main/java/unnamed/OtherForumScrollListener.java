/*
 * Scroll listener for an OtherForumFragment's list. On every scroll callback it posts an
 * OtherForumScrollRunnable to the native forum view, delayed by 1 ms, and that runnable updates
 * the header.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumScrollListener implements AbsListView.OnScrollListener {
    final OtherForumFragment fragment;

    public OtherForumScrollListener(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The runnable receives firstVisibleItem, not a pixel offset, despite its field name; a
        // new runnable is posted per callback, so fast scrolling queues several.
        OtherForumFragment.getNativeForum(this.fragment).postDelayed(new OtherForumScrollRunnable(this, firstVisibleItem), 1);
    }
}
