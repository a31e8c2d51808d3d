/*
 * Wraps a TopicActionHandler so that most topic-list clicks first record a StatManager event and
 * are then forwarded to the presenter or to static helpers. The event tag is picked from
 * presenter.from, the source list code 0 to 4, and often from whether the topic author or
 * commenter has the same ucid as UserSession. Share, photo, text-copy and commenter clicks are
 * forwarded without recording anything. Callbacks receive the topic as Object and cast it to
 * TopicInfo, so any other type throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * 对话题动态的点击事件进行预处理
 *
 */
public final class TopicActionStatHandler implements TopicActionListener {

    /**
     * Set only by the constructor; every callback that reads presenter.from needs it to be
     * non-null, and it also receives all forwarded actions.
     */
    private TopicActionHandler presenter;

    @Override
    public final void onSpecialClick(Object data) {
        // Forwards straight to the static share helper; no statistics event is recorded.
        TopicActionHandler.shareGuideUrl((TopicInfo) data);
    }

    @Override
    public final void onContentClick(Object data) {
        reportTopicMoving((TopicInfo) data);
    }

    /**
     * Also reached from onContentClick. A from value outside 0 to 3, such as 4, keeps the default
     * "all_dt-qb" tag.
     */
    public final void reportTopicMoving(TopicInfo topicInfo) {
        // 上报数据
        String tag = "all_dt-qb";
        switch (presenter.from) {
            case 0:
                tag = "all_dt-qb";
                break;
            case 1:
                tag = "all_dt-gz";
                break;
            case 2:
                tag = "all_dt-ghq";
                break;
            case 3:
                tag = "all_dt-fj";
                break;
        }

        // With a null topic no event is recorded, but startTopicDetail is still called with null
        // and an empty Bundle.
        if (topicInfo != null) {
            // Example: author ucid equal to the session ucid and id 42 gives "zj_42"; with no
            // author, getTopicTag returns "" and the result is "_42".
            String topicInfoStr = getTopicTag(topicInfo) + "_" + topicInfo.getId();
            StatManager.getInstance().recordEventFull("detail_moving", tag, topicInfoStr, topicInfo.isPinned() ? "zd" : "pt");
        }

        presenter.startTopicDetail(topicInfo, new Bundle());
    }

    /**
     * 话题评论列表模块点击
     */
    @Override
    public final void onCommentClick(TopicComment topicComment, Object data) {
        // Only from 4 changes the tag; every other source keeps "all_dt-capl". In case 4 the topic
        // must have a non-null author.
        TopicInfo topicInfo = (TopicInfo) data;
        String tagId = "all_dt-capl";
        switch (presenter.from) {
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tagId = (topicUcid == UserSession.getUcid()) ? "wdzy_wddt-capl" : "grzy_tddt-capl";
                break;
        }

        // 区分点赞、评论的人
        long commetnUcid = topicComment.getCommenter().getUcid();
        // The commenter must be non-null; the value is "zj" when the commenter's ucid matches the
        // session ucid and "tr" otherwise.
        String extTag = (commetnUcid == UserSession.getUcid()) ? "zj" : "tr";
        // Only records the event; nothing is forwarded to the presenter.
        StatManager.getInstance().recordEventFull("list_action", tagId, getTopicTag(topicInfo), extTag);
    }

    /**
     * 复制评论
     */
    @Override
    public final void onCommentLongClick(TopicComment topicComment, Object data) {
        // Same tag and extTag rules as onCommentClick, differing only in the "btn_copy" event
        // name; no text is copied here.
        TopicInfo topicInfo = (TopicInfo) data;
        String tagId = "all_dt-capl";
        switch (presenter.from) {
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tagId = (topicUcid == UserSession.getUcid()) ? "wdzy_wddt-capl" : "grzy_tddt-capl";
                break;
        }
        // 区分点赞、评论的人
        long commetnUcid = topicComment.getCommenter().getUcid();
        String extTag = (commetnUcid == UserSession.getUcid()) ? "zj" : "tr";
        StatManager.getInstance().recordEventFull("btn_copy", tagId, getTopicTag(topicInfo), extTag);
    }

    /**
     * 删除评论
     */
    @Override
    public final void onCommentDelete(TopicComment topicComment, Object data) {
        TopicInfo topicInfo = (TopicInfo) data;
        // 统计
        String tagId = "all_dt-capl";
        switch (presenter.from) {
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tagId = (topicUcid == UserSession.getUcid()) ? "wdzy_wddt-capl" : "grzy_tddt-capl";
                break;
        }
        // Recorded before the delete is requested, so the event is logged whatever the delete's
        // outcome.
        StatManager.getInstance().recordEvent("btn_deletecomment", tagId);

        presenter.deleteComment(topicComment, topicInfo);
    }

    @Override
    public final void onCommenterClick(GuildUserInfo userInfo, TopicComment topicComment) {
        // Forwarded without a statistics event.
        presenter.onCommenterClick(userInfo, topicComment);
    }

    @Override
    public final void onPhotoClick(List pathList, int position) {
        // Opens the gallery at the tapped position, passing the constant 1 through unchanged;
        // nothing is recorded.
        ViewUtils.openImageGallery(pathList, position, 1);
    }

    @Override
    public final void onVideoPlayClick(String text) {
        // Only hands the text to ViewUtils.copyText; nothing is played or recorded.
        ViewUtils.copyText(text);
    }

    @Override
    public final void onLikeClick(Object data) {
        TopicInfo topicInfo = (TopicInfo) data;
        String tag = "all_dt-qb";
        switch (presenter.from) {
            case 0:
                tag = "all_dt-qb";
                break;
            case 1:
                tag = "all_dt-gz";
                break;
            case 2:
                tag = "all_dt-ghq";
                break;
            case 3:
                tag = "all_dt-fj";
                break;
            // Case 4 needs a non-null author and produces "wdzy_wddt" for the user's own topic,
            // "grzy_tddt" for anyone else's.
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tag = (topicUcid == UserSession.getUcid()) ? "wdzy_wddt" : "grzy_tddt";
                break;
        }
        // Recorded before toggleLike so isLiked still holds the state before the tap: a topic not
        // yet liked logs "y", an already liked one logs "n".
        StatManager.getInstance().recordEventFull("btn_like", tag,
                getTopicTag(topicInfo),
                topicInfo.isLiked() ? "n" : "y");
        presenter.toggleLike(topicInfo);
    }

    @Override
    public final void onCommentButtonClick(Object data) {
        TopicInfo topicInfo = (TopicInfo) data;
        // Uses the "all_dtpl-" tag family; from values outside 0 to 4 keep the "-qb" default.
        String tag = "all_dtpl-qb";// 动态评论
        switch (presenter.from) {
            case 0:
                tag = "all_dtpl-qb";
                break;
            case 1:
                tag = "all_dtpl-gz";
                break;
            case 2:
                tag = "all_dtpl-ghq";
                break;
            case 3:
                tag = "all_dtpl-fj";
                break;
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tag = (topicUcid == UserSession.getUcid()) ? "wdzy_wddtpl" : "grzy_tddtpl";
                break;
        }

        // Gives "" for a null topic, though case 4 above has already read the author by then.
        String topicInfoStr = topicInfo != null ? getTopicTag(topicInfo) + "_" + topicInfo.getId() : "";
        // Each tap records two events under the same tag: "detail_moving" with the tag plus id
        // string, then "btn_comment" with the author tag alone.
        StatManager.getInstance().recordEvent("detail_moving", tag, topicInfoStr);
        StatManager.getInstance().recordEvent("btn_comment", tag, getTopicTag(topicInfo));
        presenter.openTopicComments(topicInfo);
    }

    @Override
    public final void onCommentReply(final TopicComment topicComment, final Object data) {
        // Tag choice and both events match onCommentButtonClick; only the final call differs,
        // passing the tapped comment on to replyOrDeleteComment.
        TopicInfo topicInfo = (TopicInfo) data;
        String tag = "all_dtpl-qb";// 动态评论
        switch (presenter.from) {
            case 0:
                tag = "all_dtpl-qb";
                break;
            case 1:
                tag = "all_dtpl-gz";
                break;
            case 2:
                tag = "all_dtpl-ghq";
                break;
            case 3:
                tag = "all_dtpl-fj";
                break;
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tag = (topicUcid == UserSession.getUcid()) ? "wdzy_wddtpl" : "grzy_tddtpl";
                //  Eta 统计: 公会详情-动态-评论
                break;
        }
        String topicInfoStr = topicInfo != null ? getTopicTag(topicInfo) + "_" + topicInfo.getId() : "";
        StatManager.getInstance().recordEvent("detail_moving", tag, topicInfoStr);
        StatManager.getInstance().recordEvent("btn_comment", tag, getTopicTag(topicInfo));
        presenter.replyOrDeleteComment(topicComment, topicInfo);
    }

    @Override
    public final void onShareIconClick(Object data) {
        // Copy-link and share clicks call static TopicActionHandler helpers and record nothing.
        TopicActionHandler.shareTopicLinkCopy((TopicInfo) data);
    }

    @Override
    public final void onShareClick(Object data) {
        TopicActionHandler.shareTopicLink((TopicInfo) data);
    }

    @Override
    public final void onMoreCommentsClick(Object data) {
        TopicInfo topicInfo = (TopicInfo) data;

        // Uses the "all_dtgdpl-" tag family, which applies only to the more-comments entry.
        String tag = "all_dtgdpl-qb";// 动态主页点动态moving事件
        switch (presenter.from) {
            case 0:
                tag = "all_dtgdpl-qb";
                break;
            case 1:
                tag = "all_dtgdpl-gz";
                break;
            case 2:
                tag = "all_dtgdpl-ghq";
                break;
            case 3:
                tag = "all_dtgdpl-fj";
                break;
            case 4:
                long topicUcid = topicInfo.getAuthor().getUcid();
                tag = (topicUcid == UserSession.getUcid()) ? "wdzy_wddtgdpl" : "grzy_tddtgdpl";
                //  Eta 统计: 公会详情-动态-评论
                break;
        }

        String topicInfoStr = topicInfo != null ? getTopicTag(topicInfo) + "_" + topicInfo.getId() : "";
        // Only "detail_moving" is recorded here, unlike the comment button, before the topic
        // detail opens.
        StatManager.getInstance().recordEvent("detail_moving", tag, topicInfoStr);

        presenter.openTopicDetail(topicInfo);
    }

    @Override
    public final void onAuthorClick(Object data) {
        // Every case reads getAuthor().getUcid(), so the author must be non-null; an unmatched
        // from records nothing, and openAuthorProfile is always called afterwards.
        TopicInfo topicInfo = (TopicInfo) data;
        // 统计
        switch (presenter.from) {
            // For source 0 only a tap on the user's own author records an event; other authors
            // record none.
            case 0:
                if (topicInfo.getAuthor().getUcid() == UserSession.getUcid()) {
                    // Eta 统计：点击自己的头像或者昵称
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_dt_all");
                }
                break;
            case 1:
                // 点击作者头像或者昵称
                if (topicInfo.getAuthor().getUcid() == UserSession.getUcid()) {
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_dt_all");
                } else {
                    StatManager.getInstance().recordEvent("detail_homepage", "all_dt-gz");
                }
                break;
            case 2:
                // Eta 统计：公会动态列表页
                if (topicInfo.getAuthor().getUcid() == UserSession.getUcid()) {
                    // Eta 统计：点击自己的头像或者昵称
                    StatManager.getInstance().recordEvent("pg_myguildcard", "dt_all");
                } else {
                    StatManager.getInstance().recordEvent("pg_guildcard", "dt_all");
                }
                break;
            case 3:
                if (topicInfo.getAuthor().getUcid() == UserSession.getUcid()) {
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_dt_all");
                } else {
                    StatManager.getInstance().recordEvent("detail_homepage", "all_dt-fj");
                }
                break;
            // For source 4 the user's own author records two "detail_myhome" events, while any
            // other author records none.
            case 4:
                // Eta 统计：公会详情-动态列表(我的和他人的都有)
                if (topicInfo.getAuthor().getUcid() == UserSession.getUcid()) {
                    //  Eta 统计：点击自己个人动态主页按钮
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_grzy_tddt");
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_dt_all");
                }
                break;
        }
        presenter.openAuthorProfile(topicInfo);
    }

    /**
     * The presenter must be non-null, because every recording callback reads presenter.from.
     */
    public TopicActionStatHandler(TopicActionHandler presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns "" when the topic or its author is null, "zj" when the author's ucid equals the
     * session ucid, and "tr" otherwise; for example, author 7 with session 7 gives "zj".
     */
    private static String getTopicTag(TopicInfo topicInfo) {
        String tag = "";
        if (topicInfo != null && topicInfo.getAuthor() != null) {
            long topicUcid = topicInfo.getAuthor().getUcid();
            tag = topicUcid == UserSession.getUcid() ? "zj" : "tr";
        }
        return tag;
    }
}
