/*
 * Scroll listener for the user feed list that ignores onScroll and forwards each scroll-state
 * change, with its list view and state value, to the TopicScrollListener given at construction, so
 * the delegate sees state changes only.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedScrollListener implements AbsListView.OnScrollListener {

    final UserFeedListFragment fragment;
    final TopicScrollListener delegate;

    public UserFeedScrollListener(UserFeedListFragment userFeedListFragment, TopicScrollListener topicScrollListener) {
        this.fragment = userFeedListFragment;
        this.delegate = topicScrollListener;
    }

    @Override
    public final void onScroll(AbsListView absListViewarg, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int i) {
        this.delegate.onScrollStateChanged(view, i);
    }
}
