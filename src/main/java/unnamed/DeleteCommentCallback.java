/*
 * Handles the server's reply to a comment delete that started in TopicActionHandler.deleteComment.
 * Both outcomes first dismiss the wait dialog that deleteComment opened. On success it removes the
 * comment locally, lowers the count, redraws the list and stores a copy of the topic in the topic
 * cache. On error it picks a toast based on whether a message came back.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.gx.R;

final class DeleteCommentCallback implements RequestManager.RequestListener {
    final TopicActionHandler owner;
    final SpinningDialog loadingDialog;
    final TopicInfo info;

    DeleteCommentCallback(TopicActionHandler topicActionHandler, SpinningDialog spinningDialog, TopicInfo topicInfo) {
        this.owner = topicActionHandler;
        this.loadingDialog = spinningDialog;
        this.info = topicInfo;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.loadingDialog.dismissWithAnimation();
        ToastUtil.showToast(R.string.delete_success);
        String commentId = bundle.getString("commentId");
        // The comment is removed and the count lowered only while the id is still in the list, so
        // a repeated or already-removed id does not lower commentCount twice.
        if (FeedCommentHelper.containsComment(commentId, this.info.getComments())) {
            FeedCommentHelper.removeComment(commentId, this.info.getComments());
            this.info.setCommentCount(this.info.getCommentCount() - 1);
            this.owner.adapter.adapter.notifyDataSetChanged();
        }
        // The copy is what gets cached, so setPinned(false) below changes only the copy and not
        // the TopicInfo the list shows.
        TopicInfo topicInfo = new TopicInfo();
        TopicInfo.cloneTopicInfo(topicInfo, this.info);
        // The pinned flag is kept only when the handler's from value is 2. For any other origin
        // the cached copy is unpinned.
        if (this.owner.from != 2) {
            topicInfo.setPinned(false);
        }
        TopicModel.getInstance().updateCachedTopic(topicInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.loadingDialog.dismissWithAnimation();
        // A non-empty server message gives delete_failed, and a null or empty one gives
        // network_fail. The message text itself is never shown.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(R.string.delete_failed);
        } else {
            ToastUtil.showToast(R.string.network_fail);
        }
    }
}
