/*
 * Handles the result of a send-comment request for TopicCommentPresenter. On success it resets the
 * input bar and reply target and drops the cached draft. It then builds a local TopicComment from
 * the result bundle and the current account. Unless that id is already listed, it inserts the
 * comment into the adapter's items, at the head when the stored order is 2 and otherwise at the
 * tail, and raises the comment count. Both outcomes return early once the page is destroyed, and
 * both re-enable the send button.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

final class SendCommentCallback implements RequestManager.RequestListener {

    final TopicCommentPresenter presenter;

    SendCommentCallback(
            TopicCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Stops all view access once the fragment's page is destroyed.
        if (presenter.fragment.isPageDestroyed()) {
            return;
        }

        presenter.view.views.inputBar.setDefaultHint(BrivoViaClientApplication
                .getInstance().getString(R.string.input_default_hint));
        String topicId = resultData.getString("topicId");
        String text = resultData.getString("text");
        long replyUcid = resultData.getLong("user_id");
        // A user_id of 0 or less means a top-level comment; any other value means a reply, and the
        // choice picks the toast text.
        if (replyUcid <= 0) {
            ToastUtil.showToast(R.string.comment_action);
        } else {
            ToastUtil.showToast(R.string.reply);
        }
        presenter.setReplyTarget(null);
        presenter.view.views.inputBar.clearInput();
        // Drops the draft cached for this topic and reply target, so it is not restored into the
        // input later.
        TopicCacheIndex.getInstance().removeEntry(
                presenter.model.data.getTopic().getId(), replyUcid);
        presenter.view.views.inputBar.resetInput();
        TopicStatistics.reportTopicCount("sendcommentsuccess");
        TopicStatistics.currentTag = null;

        List<TopicComment> adapterDataList = presenter.commentList.adapter.items;
        GuildUserInfo userInfo = new GuildUserInfo();
        // Recovers the replied-to user's details from the loaded comments, matching either the
        // commenter or the reply target by ucid; the first match wins, and with no match userInfo
        // stays a new GuildUserInfo.
        if (adapterDataList != null) {
            for (TopicComment comment : adapterDataList) {
                if (comment == null) {
                    continue;
                }
                if (comment.getCommenter() != null && comment.getCommenter().getUcid() == replyUcid) {
                    userInfo = comment.getCommenter();
                    break;
                }
                if (comment.getReplyTo() != null && comment.getReplyTo().getUcid() == replyUcid) {
                    userInfo = comment.getReplyTo();
                    break;
                }
            }
        }

        String commentId = resultData.getString("commentId");
        TopicComment topicComment = new TopicComment();
        topicComment.setId(commentId);
        topicComment.setTopicId(topicId);
        topicComment.setText(text);
        // Uses the same pattern that CommentListAdapter parses, so the new row shows its time at
        // once.
        topicComment.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        topicComment.setCommenter(FeedCommentHelper.buildSelfUserInfo());
        topicComment.setReplyTo(userInfo);

        // 排序类型为 2 时新评论插入到列表头部
        if (FeedCommentHelper.getCommentOrder() == 2) {
            // The id check keeps a comment that is already loaded from appearing twice or being
            // counted again.
            if (!FeedCommentHelper.containsComment(commentId, presenter.commentList.adapter.items)) {
                ListDataAdapter adapter = presenter.commentList.adapter;
                if (adapter.items == null) {
                    adapter.items = new ArrayList<>();
                }
                if (adapter.items.size() >= 0) {
                    adapter.items.add(0, topicComment);
                    adapter.notifyDataSetChanged();
                }
                // Head insertion updates only the adapter's items, while tail insertion also
                // appends to model.comments.
                presenter.model.setCommentCount(presenter.model.data.getTopic().getCommentCount() + 1);
            }
        } else {
            if (!FeedCommentHelper.containsComment(commentId, presenter.commentList.adapter.items)) {
                ListDataAdapter adapter = presenter.commentList.adapter;
                if (adapter.items == null) {
                    adapter.items = new ArrayList<>();
                }
                adapter.items.add(topicComment);
                adapter.notifyDataSetChanged();
                presenter.model.comments.add(topicComment);
                presenter.model.setCommentCount(presenter.model.data.getTopic().getCommentCount() + 1);
            }
        }
        // Runs in every success case, duplicate or not, so the observing view is notified.
        presenter.commentList.adapter.notifyDataObserver();
        presenter.view.views.inputBar.setSendEnabled(true);
    }

    @Override
	public final void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String msg) {
        if (presenter.fragment.isPageDestroyed()) {
            return;
        }

		// errorType is passed both to the error toast and to the failure statistic.
		ToastUtil.showError(errorType, msg);
        TopicStatistics.reportTopicCount("sendcommentfail", new int[]{errorType});
        presenter.view.views.inputBar.setSendEnabled(true);
    }

}
