/*
 * Finishes tab setup on the feed list screen once a count arrives, using the tab names and pager
 * adapter it was built with.
 */
package unnamed;

import android.util.SparseArray;

import cn.brivovia.sns.feed.topiclist.FeedListFragment;

public final class FeedCountCallback implements GuildInfoManager.GuildIdCallback {

    final FeedListFragment fragment;
    final SparseArray array;
    final FeedPagerAdapter pagerAdapter;

    public FeedCountCallback(FeedListFragment feedListFragment, SparseArray tabNames, FeedPagerAdapter adapter) {
        this.fragment = feedListFragment;
        this.array = tabNames;
        this.pagerAdapter = adapter;
    }

    @Override
    public final void onGuildIdLoaded(long count) {
        // A count of zero or less skips tab setup and leaves the tab layout as it was.
        if (count > 0) {
            FeedListFragment.setupTabs(this.fragment, this.array, new int[] {0, 1, 2, 3}, this.pagerAdapter);
            FeedListFragment.getTabLayout(this.fragment).setAdapter(this.pagerAdapter);
        }

        // Runs whatever the count was, so the pager always lands on the fragment's current feed
        // type.
        FeedListFragment.scrollToFeedType(this.fragment, FeedListFragment.getFeedType(this.fragment));
    }

}
