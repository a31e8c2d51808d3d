/*
 * When run, replaces the stored topic with the listener's current info for the handler's origin
 * code, then refreshes the handler's list presenter so the changed topic is shown again.
 */
package unnamed;

import cn.brivovia.sns.feed.controller.TopicDetailChangeListener;

public final class FeedRefreshRunnable implements Runnable {
    final TopicDetailChangeListener actionCallback;

    public FeedRefreshRunnable(TopicDetailChangeListener feedActionController$5) {
        this.actionCallback = feedActionController$5;
    }

    @Override
    public final void run() {
        TopicModel.getInstance();
        TopicManager.replaceTopic(this.actionCallback.info, this.actionCallback.handler.from);
        this.actionCallback.handler.adapter.refresh(false, false);
    }
}
