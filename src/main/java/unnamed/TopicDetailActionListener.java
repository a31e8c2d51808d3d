/*
 * Callbacks a topic detail page gets from its rows for topic, like, video, photo and share taps,
 * with T as the row's item type.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * Callback for the user actions on a topic detail page.
 */
public interface TopicDetailActionListener<T> {
    void onTopicClick(TopicInfo topicItem);

    void onLikeClicked(T item);

    void onVideoUrl(String videoUrl);

    void onPhotoClick(List<String> urls, int position);

    void onShareClick(T data);
}
