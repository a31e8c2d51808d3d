package unnamed;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.util.List;

/**
 * 话题动态回调接口，使用Presenter和Adapter解耦
 * 回传所有的用户事件
 *
 */
public interface TopicActionListener<T> {
    /**
     * 点击图片和视频，则展开图片
     *
     * @param pathList
     * @param position
     */
    void onPhotoClick(List<String> pathList, int position);

    /**
     * 点击分享按钮，点击话题窗口,打开分享窗口
     * @param data
     */
    void onSpecialClick(T data);

    /**
     * 点击话题窗口,打开话题详情
     * @param data
     */
    void onContentClick(T data);

    /**
     * 点击评论用户
     * @param guildUserInfo
     * @param topicComment
     */
    void onCommenterClick(GuildUserInfo guildUserInfo,TopicComment topicComment);

    /**
     * 复制文本
     * @param content
     */
    void onVideoPlayClick(String content);

    /**
     *  复制评论
     * @param topicComment
     * @param data
     */
    void onCommentLongClick(TopicComment topicComment, T data);
    /**
     * 所有的评论点击事件由该接口回传
     *
     * @param topicComment
     * @param data
     */
    void onCommentClick(TopicComment topicComment, T data);
    /**
     * 删除评论
     * @param topicComment
     * @param data
     */
    void onCommentDelete(TopicComment topicComment, T data);
    /**
     * 话题评论
     * @param data
     */
    void onCommentButtonClick(T data);

    /**
     * 回复评论
     * @param topicComment
     * @param data
     */
    void onCommentReply(TopicComment topicComment, T data);
    /**
     * 话题点赞
     * @param data
     */
    void onLikeClick(T data);
    /**
     * 话题收藏
     * @param data
     */
    void onShareIconClick(T data);
    /**
     * 话题举报
     * @param data
     */
    void onShareClick(T data);

    /**
     * 打开话题详情
     * @param data
     */
    void onMoreCommentsClick(T data);

    /**
     * 头像及id进入个人主页
     * @param data
     */
    void onAuthorClick(T data);
}
