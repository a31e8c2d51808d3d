/*
 * Handles the server reply to a like or unlike request sent after the model was already updated,
 * and does nothing once the page is destroyed.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class TopicLikeRequestListener implements RequestManager.RequestListener {
    final TopicDetailPresenter presenter;

    TopicLikeRequestListener(TopicDetailPresenter topicDetailPresenter) {
        this.presenter = topicDetailPresenter;
    }

    @Override
    public final void onRequestError(Request request, Bundle param, int errorCode, int errorType, String errorMessage) {
        if (!this.presenter.fragment.isPageDestroyed()) {
            // On error the early change is undone: a failed unlike re-adds the user, a failed like
            // removes them, and the state is then forced to the opposite flag with the request's
            // count. For example, a failed like with likeCount 4 ends as not liked with 4.
            boolean liked = param.getBoolean("isLiked");
            int count = param.getInt("likeCount");
            if (!liked) {
                this.presenter.model.like();
            } else {
                this.presenter.model.unlike();
            }
            this.presenter.model.setLikeState(!liked, count);
            this.presenter.fragment.updateLikeView();
            ToastUtil.showRequestError(errorCode, errorMessage);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle param) {
        if (!this.presenter.fragment.isPageDestroyed()) {
            // On success the model takes the flag and count from the request's parameters.
            this.presenter.model.setLikeState(param.getBoolean("isLiked"), param.getInt("likeCount"));
            this.presenter.fragment.updateLikeView();
        }
    }
}
