package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment$7;

public final class FeedListRefreshRunnable implements Runnable {

    final FeedListSubFragment$7 task;

    public FeedListRefreshRunnable(FeedListSubFragment$7 feedListSubFragment1) {
        this.task = feedListSubFragment1;
    }

    /**
     * Asks the data loader's refresh layout to do its work; f() is called as is.
     */
    @Override
    public final void run() {
        ((ListPageView)FeedListSubFragment.getDataLoader(this.task.this$0).pageView).getRefreshLayout().autoRefresh();
    }
}
