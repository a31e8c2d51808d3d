package unnamed;

import cn.brivovia.sns.feed.controller.FeedActionController$5;

/**
 * Replaces the cached topic with the detail page's result, then refreshes the list.
 */
public final class FeedRefreshRunnable implements Runnable {
    final FeedActionController$5 actionCallback;

    public FeedRefreshRunnable(FeedActionController$5 feedActionController$5) {
        this.actionCallback = feedActionController$5;
    }

    @Override
    public final void run() {
        TopicModel.getInstance();
        TopicManager.replaceTopic(this.actionCallback.val$info, this.actionCallback.this$0.from);
        this.actionCallback.this$0.adapter.refresh(false, false);
    }
}
