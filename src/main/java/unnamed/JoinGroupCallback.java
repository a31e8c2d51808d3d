/*
 * Handles the result of a join-group request started from a RecommendGroupWindow. When the request
 * finishes, it hides the loading view and then branches on the result code and join state. The
 * branches may show a waiting status, broadcast membership notifications and open the group chat
 * window, or show a toast. Every finished request with a result bundle ends with one statistics
 * event, whose action string records the branch taken and whose source depends on whether the
 * window can go back. A request error only hides the loading view and shows the network-error
 * state.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

final class JoinGroupCallback implements RequestManager.RequestListener {
    final int groupId;
    final TextView statusText;
    final View progressView;
    final RecommendGroupWindow fragment;

    JoinGroupCallback(RecommendGroupWindow fragment, int groupId, TextView statusText, View progressView) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.statusText = statusText;
        this.progressView = progressView;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        CommonViewHelper.toggleLoadingView(fragment.loadingView, false);
        Logger.debug("onRequestFinished" + resultData);
        // With no result bundle nothing else happens, not even the statistics event.
        if (resultData == null)
            return;
        // Arguments for opening the group chat in a large window, shared by both branches that
        // open it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
        bundle.putLong("extra_args_target_id", groupId);
        bundle.putBoolean("open_large_window", true);
        long resultCode = resultData.getLong("code");
        String msg = resultData.getString("msg");
        // Stays empty when no branch below matches, and the statistics event is still sent with
        // it.
        String imaction = "";

        // Code 2000000 carries a join state; states other than 1, 2 and 3 change nothing but the
        // statistics.
        if (resultCode == 2000000L) {
            int state = resultData.getInt("state");
            if (state == 1) {
                imaction = "ddyz";
                // In state 1, the status text replaces the progress view and shows the
                // waiting-for-verification string.
                this.statusText.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.GONE);
                this.statusText.setText(fragment.getContext().getString(R.string.wait_for_verfication));
            } else if (state == 2) {
                imaction = "cg";
                // In state 2, three notifications go out: the first with the current ucid, the
                // second with ucid and groupId, and a third with the same name keyed group_id. The
                // chat window opens afterwards.
                Bundle notifyArgs = new Bundle();
                AccountState.getInstance().getAccountInfo();
                notifyArgs.putLong("ucid", UserSession.getUcid());
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_member_info_changed_by_ids", notifyArgs));
                AccountState.getInstance().getAccountInfo();
                int ucid = UserSession.getUcid();
                notifyArgs = new Bundle();
                notifyArgs.putLong("ucid", ucid);
                notifyArgs.putLong("groupId", groupId);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_joind_group_success", notifyArgs));
                notifyArgs = new Bundle();
                notifyArgs.putLong("group_id", groupId);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_joind_group_success", notifyArgs));

                fragment.contentHost.openWindow(R.id.fl_content_container, ChatHomeWindow.class, bundle);
            } else if (state == 3) {
                ToastUtil.showText(fragment.getContext().getString(R.string.group_forbidden_join));
                imaction = "byxjr";
            }
        } else if (resultCode == 5004203 || resultCode == 5004206 || resultCode == 5004211 || resultCode == 5004231) {
            // These four codes show the server's msg as a toast; 5004211 records a different
            // action from the other three.
            ToastUtil.showText(msg);
            if (resultCode == 5004211) {
                imaction = "my";
            } else {
                imaction = "qt";
            }
        } else if (resultCode == 5004210) {
            // Code 5004210 opens the chat directly and also records chat-display statistics.
            imaction = "cg";
            fragment.contentHost.openWindow(R.id.fl_content_container, ChatHomeWindow.class, bundle);
            StatManager.getInstance().recordEventFull("detail_chat", "xgj_lt-qtjlb", "ql", groupId + "");
            ImEventReporter.reportShowChat("xgj_lt-qtjlb", ChatConstants.ChatType.GroupChat.value, groupId);
        }
        // The source label differs only by canGoBack, and gameId is sent as a string.
        if (!fragment.canGoBack) {
            StatManager.getInstance().recordEventFull("btn_joingrprs", "xgj_lt-mr", fragment.gameId + "", imaction);
        } else {
            StatManager.getInstance().recordEventFull("btn_joingrprs", "xgj_lt-qlb", fragment.gameId + "", imaction);
        }
    }

    /**
     * An error result is not reported to statistics.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String errorMessage) {
        CommonViewHelper.toggleLoadingView(fragment.loadingView, false);
        CommonViewHelper.showNetworkError(this.fragment.loadingView, fragment);
    }
}
