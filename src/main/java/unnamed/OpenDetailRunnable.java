/*
 * Opens the topic detail page with jumpType 4, the same value replyOrDeleteComment uses for
 * replies. showActionSheet runs it through runAfterLogin.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class OpenDetailRunnable implements Runnable {
    final TopicActionHandler owner;
    final TopicInfo info;

    OpenDetailRunnable(TopicActionHandler topicActionHandler, TopicInfo topicInfo) {
        this.owner = topicActionHandler;
        this.info = topicInfo;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("jumpType", 4);
        this.owner.startTopicDetail(this.info, bundle);
    }
}
