package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

/**
 * Runs after the refreshed list has been laid out.
 */
final class ScrollToTopRunnable2 implements Runnable {

    final FeedListLoadListener listener;

    ScrollToTopRunnable2(FeedListLoadListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public final void run() {
        FeedListSubFragment.getListView(this.listener.fragment).setSelection(0);
    }
}
