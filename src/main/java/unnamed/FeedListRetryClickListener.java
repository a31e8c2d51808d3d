/*
 * Retry click handler that runs the feed list load again through the fragment's data loader, which
 * it reaches through the owning load listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

final class FeedListRetryClickListener implements View.OnClickListener {

    /**
     * The load listener gives access to the fragment whose loader is refreshed.
     */
    final FeedListLoadListener listener;

    FeedListRetryClickListener(FeedListLoadListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public final void onClick(View view) {
        // Retry repeats the load with both flags set to true.
        FeedListSubFragment.getDataLoader(this.listener.fragment).refresh(true, true);
    }
}
