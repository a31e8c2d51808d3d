/*
 * Applies the server reply to a group rename started from GroupManageFragment. A finished reply
 * dismisses the loading dialog, and a null bundle then toasts a fixed failure string. Result code
 * 2000000 stores the new name in the editing group info and toasts success, while other codes
 * toast the server message. The text view, conversation display and group list reload are updated
 * only when nameText and the editing model both exist.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

// 修改群名称
public final class GroupNameRequestCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final SpinningDialog loadingDialog;
    final String newName;

    public GroupNameRequestCallback(GroupManageFragment frag, SpinningDialog spin, String name) {
        fragment = frag;
        loadingDialog = spin;
        newName = name;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
        if (bundle == null) {
            ToastUtil.showToastRes(R.string.group_update_name_fail);
        } else {
            int resultCode = bundle.getInt("result_state_code");
            String msg = bundle.getString("result_msg");
            if (resultCode == 2000000) {
                if (GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    GroupManageFragment.getEditingGroupInfo(fragment).groupName = newName;
                }
                ToastUtil.showToastRes(R.string.group_update_name_success);
                if (fragment.nameText != null && GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    fragment.nameText.setText(newName);
                    // The conversation keeps the group id and logo from getGroupInfo and takes the
                    // name from this callback's newName.
                    ImManager.SingletonHolder.getInstance().updateConversationDisplay(ChatConstants.ChatType.GroupChat.value, GroupManageFragment.getGroupInfo(fragment).groupId, newName, GroupManageFragment.getGroupInfo(fragment).groupLogoUrl);


                    //群名称修改成功后，通知群列表更新
                    Bundle b = new Bundle();
                    b.putBoolean("force_fetch", true);
                    b.putBoolean("send_broadcast", true);
                    fragment.sendMessage("im_group_request_load_group_list", b);
                }
                // Recorded outside the view check, so the stat key is recorded on every 2000000
                // reply, even when nameText is null.
                StatManager.getInstance().recordStatKey("editgrpnamesuccess`imqgl_all`ptq`");
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
        ToastUtil.showToast(errorMsg);
    }
}
