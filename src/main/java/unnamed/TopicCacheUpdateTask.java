/*
 * Copies a topic's comment count, like count, liked, marked and deleted flags, and its comments,
 * into the cached TopicInfo row with the same id, on a worker thread. It then asks the manager to
 * notify listeners with flag, which the constructor sets to false. TopicManager.updateCachedTopic
 * queues it.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class TopicCacheUpdateTask implements Runnable {
    final TopicManager manager;
    final TopicInfo topic;
    final boolean flag;

    TopicCacheUpdateTask(TopicManager topicManager, TopicInfo topicInfo) {
        this.manager = topicManager;
        this.topic = topicInfo;
        this.flag = false;
    }

    @Override
    public final void run() {
        DbSession.ContentValuesBuilder contentValuesBuilder = new DbSession.ContentValuesBuilder();
        contentValuesBuilder.put("commentCount", this.topic.getCommentCount());
        contentValuesBuilder.put("likeCount", this.topic.getLikeCount());
        contentValuesBuilder.put("liked", this.topic.isLiked());
        contentValuesBuilder.put("marked", this.topic.isMarked());
        contentValuesBuilder.put("deleted", this.topic.isDeleted());
        contentValuesBuilder.put("comments", this.topic.getComments());
        DbManager.getFeedCache().update(TopicInfo.class, contentValuesBuilder.values, null, this.topic.getId());
        this.manager.notifyListeners(this.flag);
    }
}
