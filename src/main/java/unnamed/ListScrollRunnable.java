/*
 * Runnable that switches the feed list screen's view pager to the page index captured at
 * construction, so the switch can be posted to run later.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListFragment;

public final class ListScrollRunnable implements Runnable {

    final FeedListFragment fragment;
    final int position;

    public ListScrollRunnable(FeedListFragment feedListFragment, int currentIndex) {
        this.fragment = feedListFragment;
        this.position = currentIndex;
    }

    @Override
    public final void run() {
        FeedListFragment.getFeedViewPager(this.fragment).setCurrentItem(this.position);
    }
}
