/*
 * Handles the result of a request sent from QuitGroupFragment, first dismissing the spinning
 * dialog when one was given. On code 2000000 it shows the message, pops back to ChatFragment and
 * clears the group conversation. It then announces im_group_quit_group_success with the group id,
 * asks for a forced group-list reload with broadcast, and records a stat key chosen by the
 * fragment's type. Any other code, and any request error, only shows a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class QuitGroupResultCallback implements RequestManager.RequestListener {

    final QuitGroupFragment fragment;
    final SpinningDialog callback;

    public QuitGroupResultCallback(QuitGroupFragment fragment, SpinningDialog callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (callback != null) {
            callback.dismiss();
        }

        // Bundle.getInt gives 0 when the key is absent, so a missing code takes the toast-only
        // branch.
        int code = resultData.getInt("result_state_code");
        String msg = resultData.getString("result_msg");
        if (code == 2000000) {
            ToastUtil.showToast(msg);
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


            //群统计
            if (QuitGroupFragment.getType(fragment) == 1) {
                StatManager.getInstance().recordStatKey("imquitgrpsuccess`imltszy_all`ptq`");
            } else {
                StatManager.getInstance().recordStatKey("imquitgrpsuccess`imltszy_all`jtq`");
            }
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
