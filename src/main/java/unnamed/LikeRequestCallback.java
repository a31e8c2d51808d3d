/*
 * Applies the result of a like or unlike request that started in TopicActionHandler.toggleLike. On
 * success it stores the server's like count and the requested state. On error it reports the
 * message and sets the liked flag to the opposite of the requested state. Both paths redraw the
 * list.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.gx.R;

final class LikeRequestCallback implements RequestManager.RequestListener {
    final TopicActionHandler owner;
    final TopicInfo info;
    final boolean liked;

    LikeRequestCallback(TopicActionHandler topicActionHandler, TopicInfo topicInfo, boolean liked) {
        this.owner = topicActionHandler;
        this.info = topicInfo;
        this.liked = liked;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        bundle.getString("topicId");
        int likeCount = bundle.getInt("likeCount");
        this.info.setLikeCount(likeCount);
        this.info.setLiked(this.liked);
        this.owner.adapter.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // With no server message, a generic network error text is used so the toast is never
        // blank.
        if (TextUtils.isEmpty(message)) {
            message = BrivoViaClientApplication.getInstance().getResources().getString(R.string.text_network_error);
        }
        // Error code 5000020 shows no toast, but the like state is still rolled back below.
        if (errorCode != 5000020) {
            ToastUtil.showMessage(message);
        }
        // toggleLike requests the opposite of the current state, so this restores the state from
        // before the tap. For example, tapping an unliked topic requests true, and an error sets
        // it back to false.
        this.info.setLiked(!this.liked);
        this.owner.adapter.adapter.notifyDataSetChanged();
    }
}
