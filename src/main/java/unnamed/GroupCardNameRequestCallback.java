/*
 * Handles the server reply to a group card name change started from GroupInfoFragment. A finished
 * reply dismisses the spinning dialog. Result code 2000000 writes the new name into the fragment's
 * group info and card text view, toasts the server message, sends a group_card_changed
 * notification carrying the group info, and records a stat key. Any other code, or a request
 * error, only dismisses the dialog and toasts the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupCardNameRequestCallback implements RequestManager.RequestListener {
    final GroupInfoFragment fragment;
    final SpinningDialog loadingDialog;
    final String newCardName;

    public GroupCardNameRequestCallback(GroupInfoFragment frag, SpinningDialog dialog, String name) {
        fragment = frag;
        loadingDialog = dialog;
        newCardName = name;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        loadingDialog.dismissWithAnimation();
        // The same result_msg is toasted in both branches, so the user sees the server's text
        // whether or not the change was applied.
        int resultCode = bundle.getInt("result_state_code");
        String msg = bundle.getString("result_msg");
        if (resultCode == 2000000) {
            // The group info is cast to GroupInfo to set groupCardName; each null check skips only
            // its own update, so an unset model still lets the text view change and the reverse.
            if (fragment.groupInfo != null) {
                ((GroupInfo) fragment.groupInfo).groupCardName = newCardName;
            }
            if (fragment.cardText != null) {
                fragment.cardText.setText(newCardName);
            }
            ToastUtil.showToast(msg);
            Bundle notifyBundle = new Bundle();
            notifyBundle.putParcelable("baseGroupInfo", fragment.groupInfo);
            fragment.sendNotification("group_card_changed", notifyBundle);
            StatManager.getInstance().recordStatKey("editnicknamesuccess`imltszy_all``");
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        // Unlike the finished path, the dialog is dismissed only if it is still showing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
        ToastUtil.showToast(errorMsg);
    }
}
