/*
 * Entry point for topic actions. It builds publish, user-topic and comment-list requests, edits
 * the cached topic lists, and sends delete-comment and like requests through callbacks, the like
 * callback also updating the feed cache. It also keeps the set of change listeners: cache tasks
 * call notifyListeners after writing, which posts NotifyListenersTask to the main thread so that
 * each registered listener's onChanged runs there.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public final class TopicManager extends TopicModel {
    /**
     * Read by NotifyListenersTask. Being a HashSet, it keeps one copy of a listener added twice.
     */
    public HashSet<ChangeListener> listeners = new HashSet();

    /**
     * Pages through a topic's comments. Page 1 or lower uses TopicDetailRequest; later pages use
     * the separate CommentListRequest class of this package.
     */
    public static final class CommentListRequest extends PagedTask<List<TopicComment>> {
        private int page;
        private String topicId;

        public CommentListRequest(String topicId, int commentOrderType) {
            this.topicId = topicId;
            // Holds the comment order type passed in, not a page number; createRequest hands it to
            // both request classes.
            this.page = commentOrderType;
        }

        @Override
        public final BaseRequestTask createRequest(int pageNo) {
            // Example: pageNo 1 gives TopicDetailRequest(topicId, order, 1); pageNo 2 gives the
            // comment list request for page 2.
            if (pageNo <= 1) {
                return new TopicDetailRequest(this.topicId, this.page, pageNo);
            }
            return new unnamed.CommentListRequest(this.topicId, this.page, pageNo);
        }
    }

    /**
     * Builds the publish request from every draft field, turning photos into a JSON array,
     * shareInfo into JSON and lat and lng into boxed Doubles. LoginRequiredChecker is added to the
     * task's interceptors before the loader is returned.
     */
    public static DataLoader publishTopic(TopicDraft topicDraft) {
        // A null draft fails here, before any field is read.
        Check.notNull(topicDraft, "addTopic entity == null");
        NetworkLoader request = new NetworkLoader<>(new RequestParams.RequestParamsBuilder().setResultClass(TopicInfo.class).setTag("/api/topic.basic.publish")
                .setJsonParams(RequestParams.newBuilder().put("publishType", topicDraft.publishType).put("text", topicDraft.text).put("photos", new JSONArray(topicDraft.photos)).put("videoUrl", topicDraft.videoUrl)
                .put("lat", Double.valueOf(topicDraft.lat)).put("lng", Double.valueOf(topicDraft.lng)).put("type", topicDraft.type)
                .put("isShowCoordinate", topicDraft.showCoordinate).put("shareInfo", TopicShareInfo.toJson(topicDraft.shareInfo)).toJson()).build());
        BaseRequestTask task = request.task;
        LoginRequiredChecker checker = new LoginRequiredChecker();
        task.interceptors.add(checker);
        return request;
    }

    /**
     * Asks for the topic list of the given user with two comments per topic through commentSize.
     */
    public static PagedTask getUserTopics(long ucid) {
        return new PagedTask<>(new RequestParams.RequestParamsBuilder().setResultClass(TopicInfo.class).setTag("/api/topic.user.getTopicList")
                .setJsonParams(RequestParams.newBuilder().put("ucid", ucid).put("commentSize", 2).toJson()).build());
    }

    /**
     * The order type is used for every page the returned request loads.
     */
    public static CommentListRequest newCommentRequest(String topicId, int commentOrderType) {
        return new CommentListRequest(topicId, commentOrderType);
    }

    /**
     * Moves a cached topic to the front of list listType: reads it, deletes it, then reinserts it at
     * position 0. The query must run before the delete or the topic would be gone.
     */
    public static void replaceTopic(TopicInfo topicInfo, int listType) {
        String id = topicInfo.getId();
        TopicInfo cachedTopic = TopicCache.queryTopic(id, listType);
        TopicCache.deleteTopic(listType, id);
        // queryTopicList runs after the delete, so the list no longer holds the topic and it ends
        // up there once. The cached copy is reinserted, not topicInfo, which only supplies the id.
        TopicCache.insertTopic(listType, TopicCache.queryTopicList(listType), cachedTopic, 0);
    }

    public static void addCachedTopic(TopicInfo topicInfo) {
        // Puts the topic at position 0 of cached list 1.
        TopicCache.insertTopic(1, TopicCache.queryTopicList(1), topicInfo, 0);
    }

    /**
     * Inserts into cached list 2 at offset counted after the leading pinned topics. Example: 2
     * pinned and offset = 1 gives position 3.
     */
    public static void addTopicAfterPinned(TopicInfo topicInfo, int offset) {
        int position = offset;
        List<TopicInfo> topics = TopicCache.queryTopicList(2);
        // skip past the pinned topics at the head of the list
        for (TopicInfo topic : topics) {
            // Counting stops at the first unpinned topic, so pinned topics further down do not
            // move the position.
            if (!topic.isPinned()) {
                break;
            }
            position++;
        }
        TopicCache.insertTopic(2, topics, topicInfo, position);
    }

    /**
     * Null listeners are ignored. This method, removeListener and notifyListeners all lock on the
     * manager.
     */
    public final synchronized void addListener(ChangeListener changeListener) {
        if (changeListener != null) {
            this.listeners.add(changeListener);
        }
    }

    public final synchronized void removeListener(ChangeListener changeListener) {
        if (changeListener != null) {
            this.listeners.remove(changeListener);
        }
    }

    /**
     * Only posts a task, so listeners run later on the main thread, over the set as it is at that
     * time.
     */
    public final synchronized void notifyListeners(boolean state) {
        ThreadPools.postToMain(new NotifyListenersTask(this, state));
    }

    /**
     * Returns at once; the database write and the notification happen on a ThreadPools worker.
     */
    public final void updateCachedTopic(TopicInfo topicInfo) {
        ThreadPools.execute(new TopicCacheUpdateTask(this, topicInfo));
    }

    /**
     * topicId and callback are checked by Check.notNull; commentId is not checked. The request
     * result reaches callback unchanged through ForwardingCallback.
     */
    public final void deleteComment(String topicId, String commentId, RequestManager.RequestListener callback) {
        Check.notNull(topicId, "deleteComment topicId error");
        Check.notNull(callback, "deleteComment callBack == null");
        EditTopicTracker.trackEditTopic(5);
        DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(topicId, commentId);
        RequestManager.RequestListener forwardingCallback = new ForwardingCallback(this, callback);
        deleteCommentRequest.executeAsync(forwardingCallback);
    }

    /**
     * callback and topicId are checked. likeCount is the count before the request; a negative
     * value means no new count is written.
     */
    public final void likeTopic(String topicId, boolean liked, int likeCount, RequestManager.RequestListener callback) {
        Check.notNull(callback, "likeTopic callBack == null");
        Check.notNull(topicId, "likeTopic argument error");
        EditTopicTracker.trackEditTopic(2);
        // LikeCallback computes the new like count from likeCount and liked before passing the result on.
        new LikeTopicRequest(topicId, liked, likeCount).executeAsync(new LikeCallback(this, likeCount, liked, callback, topicId));
    }
}
