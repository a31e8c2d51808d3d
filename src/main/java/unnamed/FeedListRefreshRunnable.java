/*
 * Starts a pull-to-refresh from code: run treats the sub-fragment's data loader view as a
 * ListPageView, takes its refresh layout and calls autoRefresh on it.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

public final class FeedListRefreshRunnable implements Runnable {

    final FeedListSubFragment fragment;

    public FeedListRefreshRunnable(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    /**
     * Asks the data loader's refresh layout to do its work.
     */
    @Override
    public final void run() {
        ((ListPageView) FeedListSubFragment.getDataLoader(this.fragment).view).getRefreshLayout().autoRefresh();
    }
}
