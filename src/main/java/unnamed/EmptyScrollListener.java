/*
 * Scroll listener that does nothing: both callbacks have empty bodies, so attaching it gives no
 * reaction to scrolling, and it only keeps the sub-fragment passed to its constructor.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

public final class EmptyScrollListener implements AbsListView.OnScrollListener {

    final FeedListSubFragment fragment;

    public EmptyScrollListener(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onScroll(AbsListView absListViewarg, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int i) {
    }
}
