package unnamed;

import android.widget.AbsListView;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

/**
 * Drives the header fade and parallax from list scrolling.
 */
public final class OtherForumScrollListener implements AbsListView.OnScrollListener {
    final OtherForumFragment fragment;

    public OtherForumScrollListener(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        OtherForumFragment.getNativeForum(this.fragment).postDelayed(new OtherForumScrollRunnable(this, i), 1);
    }
}
