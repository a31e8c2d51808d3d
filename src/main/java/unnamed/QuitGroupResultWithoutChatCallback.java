/*
 * Handles the result of a request sent from QuitGroupFragment, dismissing the spinning dialog
 * first when one was given. On code 2000000 it shows the message and calls onQuitSuccess. It then
 * pops back to ChatFragment, clears the group conversation, announces im_group_quit_group_success
 * and asks for a forced group-list reload. Unlike QuitGroupResultCallback, it records no stat key;
 * other codes and errors only show a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class QuitGroupResultWithoutChatCallback implements RequestManager.RequestListener {

    final QuitGroupFragment fragment;
    final SpinningDialog callback;

    public QuitGroupResultWithoutChatCallback(QuitGroupFragment fragment, SpinningDialog callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (callback != null) {
            callback.dismiss();
        }

        // A missing code reads as 0 and takes the toast-only branch.
        int code = resultData.getInt("result_state_code");
        String msg = resultData.getString("result_msg");
        if (code == 2000000) {
            ToastUtil.showToast(msg);
            // onQuitSuccess is called before popBackStackTo, and the group info is read after
            // both.
            QuitGroupFragment.onQuitSuccess(fragment);
            fragment.popBackStackTo(ChatFragment.class);

            ImManager.SingletonHolder.getInstance().clearConversation(ChatConstants.ChatType.GroupChat.value,
                    QuitGroupFragment.getGroupInfo(fragment).groupId);
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", QuitGroupFragment.getGroupInfo(fragment).groupId);
            fragment.sendNotification("im_group_quit_group_success", bundle);
            /* 广播列表更新 */
            Bundle data = new Bundle();
            data.putBoolean("send_broadcast", true);
            data.putBoolean("force_fetch", true);
            fragment.sendMessage("im_group_request_load_group_list", data);
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorSubcode, String errorMessage) {
        if (callback != null) {
            callback.dismiss();
        }
        ToastUtil.showToast(errorMessage);
    }
}
