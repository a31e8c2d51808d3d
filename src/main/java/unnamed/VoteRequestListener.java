/*
 * Handles the outcome of the vote request. On error, it re-enables the button with its vote label,
 * allows options to be picked again and shows the server message. On success, it shows the result
 * message, marks the button as voted, installs the returned VoteDetail to redraw texts and
 * widgets, and broadcasts forum_thread_vote_succeeded with the result bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;

import jiuyou.gx.R;

final class VoteRequestListener implements RequestManager.RequestListener {
    final VoteController controller;

    VoteRequestListener(VoteController voteController) {
        controller = voteController;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int httpcode, String msg) {
        controller.setVoteButton(true, controller.app.getString(R.string.txt_vote));
        controller.canVote = true; // 投票失败可以继续投票
        ToastUtil.showToast(msg);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Results are read from the bundle by fixed keys; a missing state or detail is simply
        // skipped.
        ResultState resultState = (ResultState) bundle.getParcelable("bundle_state_info");
        if (resultState != null) {
            ToastUtil.showToast(resultState.msg);
        }
        // Disabled with the voted label; if a new detail follows, bindVoteInfo relabels the button
        // and leaves it disabled.
        controller.setVoteButton(false, controller.app.getString(R.string.txt_has_vote));
        VoteDetail voteDetail = (VoteDetail) bundle.getParcelable("vote_detail");
        if (voteDetail != null) {
            // Only the controller's copy is replaced. If the new detail has hasVote set,
            // refreshVoteOptions switches every widget to read-only progress.
            controller.voteDetail = voteDetail;
            controller.bindVoteInfo();
            controller.refreshVoteOptions();
        }

        // Sent whether or not a detail came back.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("forum_thread_vote_succeeded", bundle));
    }
}
