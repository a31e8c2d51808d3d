package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public final class TopicManager extends TopicModel {
    public HashSet<ChangeListener> listeners = new HashSet();

    /**
     * Paged comment loader: page 1 also fetches the topic detail, later pages fetch comments only.
     */
    public static final class CommentListRequest extends PagedTask<List<TopicComment>> {
        private int page;
        private String topicId;

        public CommentListRequest(String str, int i) {
            this.topicId = str;
            this.page = i;
        }

        @Override
        public final BaseRequestTask createRequest(int pageNo) {
            // Page numbers of 1 or below, including 0 and negatives, are treated as the first
            // page.
            if (pageNo <= 1) {
                return new TopicDetailRequest(this.topicId, this.page, pageNo);
            }
            return new unnamed.CommentListRequest(this.topicId, this.page, pageNo);
        }
    }

    /**
     * Builds the publish request from the draft; a null draft fails the check before any request
     * is built.
     */
    public static DataLoader publishTopic(TopicDraft topicDraft) {
        Check.notNull(topicDraft, "addTopic entity == null");
        NetworkLoader request = new NetworkLoader<>(new RequestParams.RequestParamsBuilder().setResultClass(TopicInfo.class).setTag("/api/topic.basic.publish")
                .setJsonParams(RequestParams.newBuilder().put("publishType", topicDraft.publishType).put("text", topicDraft.text).put("photos", new JSONArray(topicDraft.photos)).put("videoUrl", topicDraft.videoUrl)
                .put("lat", Double.valueOf(topicDraft.lat)).put("lng", Double.valueOf(topicDraft.lng)).put("type", topicDraft.type)
                .put("isShowCoordinate", topicDraft.showCoordinate).put("shareInfo", TopicShareInfo.toJson(topicDraft.shareInfo)).toJson()).build());
        BaseRequestTask task = request.task;
        LoginRequiredChecker checker = new LoginRequiredChecker();
        // Publishing needs a logged-in account, so a login check is added as an interceptor.
        task.interceptors.add(checker);
        return request;
    }

    public static PagedTask getUserTopics(long j) {
        // Requests each topic with up to 2 comments.
        return new PagedTask<>(new RequestParams.RequestParamsBuilder().setResultClass(TopicInfo.class).setTag("/api/topic.user.getTopicList")
                .setJsonParams(RequestParams.newBuilder().put("ucid", j).put("commentSize", 2).toJson()).build());
    }

    public static CommentListRequest newCommentRequest(String str, int i) {
        return new CommentListRequest(str, i);
    }

    /**
     * Moves a cached topic to the front of list i: reads it, deletes it, then reinserts it at
     * position 0. The query must run before the delete or the topic would be gone.
     */
    public static void replaceTopic(TopicInfo topicInfo, int i) {
        String id = topicInfo.getId();
        TopicInfo queryTopic = TopicCache.queryTopic(id, i);
        TopicCache.deleteTopic(i, id);
        TopicCache.insertTopic(i, TopicCache.queryTopicList(i), queryTopic, 0);
    }

    public static void addCachedTopic(TopicInfo topicInfo) {
        // New topics go to the top of cached list 1.
        TopicCache.insertTopic(1, TopicCache.queryTopicList(1), topicInfo, 0);
    }

    /**
     * Inserts into cached list 2 at offset i counted after the leading pinned topics. Example: 2
     * pinned and i = 1 gives position 3.
     */
    public static void addTopicAfterPinned(TopicInfo topicInfo, int i) {
        int i2 = i;
        List<TopicInfo> queryTopicList = TopicCache.queryTopicList(2);
        // skip past the pinned topics at the head of the list
        for (TopicInfo topic : queryTopicList) {
            if (!topic.isPinned()) {
                break;
            }
            i2++;
        }
        TopicCache.insertTopic(2, queryTopicList, topicInfo, i2);
    }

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
     * Listeners are always called on the main thread, never the caller's.
     */
    public final synchronized void notifyListeners(boolean z) {
        ThreadPools.postToMain(new NotifyListenersTask(this, z));
    }

    public final void updateCachedTopic(TopicInfo topicInfo) {
        // The database write runs on a worker thread; listeners are notified afterwards.
        ThreadPools.execute(new TopicCacheUpdateTask(this, topicInfo));
    }

    public final void deleteComment(String str, String str2, RequestManager.RequestListener callback) {
        Check.notNull(str, "deleteComment topicId error");
        Check.notNull(callback, "deleteComment callBack == null");
        EditTopicTracker.trackEditTopic(5);
        DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(str, str2);
        RequestManager.RequestListener forwardingCallback = new ForwardingCallback(this, callback);
        deleteCommentRequest.executeAsync(forwardingCallback);
    }

    public final void likeTopic(String str, boolean z, int i, RequestManager.RequestListener callback) {
        Check.notNull(callback, "likeTopic callBack == null");
        Check.notNull(str, "likeTopic argument error");
        EditTopicTracker.trackEditTopic(2);
        // LikeCallback computes the new like count from i and z before passing the result on.
        new LikeTopicRequest(str, z, i).executeAsync(new LikeCallback(this, i, z, callback, str));
    }
}
