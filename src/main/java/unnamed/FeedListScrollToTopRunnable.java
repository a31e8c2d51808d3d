/*
 * Runnable that returns the feed list to its first row, using the fragment reached through the
 * load listener.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

/**
 * Runs after the refreshed list has been laid out.
 */
final class FeedListScrollToTopRunnable implements Runnable {

    final FeedListLoadListener listener;

    FeedListScrollToTopRunnable(FeedListLoadListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public final void run() {
        // setSelection(0) jumps to position 0 without animating.
        FeedListSubFragment.getListView(this.listener.fragment).setSelection(0);
    }
}
