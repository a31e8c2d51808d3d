/*
 * Finishes a group logo change in GroupManageFragment once the server answers the update request
 * that GroupLogoUploadCallback starts with the uploaded thumbnail URL. The loading dialog from the
 * fragment is dismissed as soon as any reply or error arrives. On result code 2000000 the new
 * avatar URL is parsed from result_data and stored in the editing group info. The group's
 * conversation display is updated, the group list is asked to reload, the new image is shown, and
 * a framework notification and a stat key are sent.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class GroupLogoUpdateRequestCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;

    public GroupLogoUpdateRequestCallback(GroupManageFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialog(GroupManageFragment.getLoadingDialog(fragment));
        if (bundle == null) {
            ToastUtil.showToastRes(R.string.group_update_fail);
        } else {
            int resultCode = bundle.getInt("result_state_code");
            String msg = bundle.getString("result_msg");
            if (resultCode == 2000000) {
                String newLogoUrl;
                // If result_data is missing or not valid JSON, the method returns here after the
                // dialog was dismissed but before any toast, model change or notification; an
                // absent avatar key gives an empty string, which is then used like any URL.
                try {
                    String resultData = bundle.getString("result_data");
                    JSONObject json = new JSONObject(resultData);
                    newLogoUrl = json.optString("avatar");
                } catch (Exception e) {
                    return;
                }

                if (GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    GroupManageFragment.getEditingGroupInfo(fragment).groupLogoUrl = newLogoUrl;
                }
                ToastUtil.showToastRes(R.string.group_update_success);
                // The conversation keeps the group id and name from getGroupInfo; only the logo
                // URL is replaced.
                ImManager.SingletonHolder.getInstance().updateConversationDisplay(ChatConstants.ChatType.GroupChat.value, GroupManageFragment.getGroupInfo(fragment).groupId, GroupManageFragment.getGroupInfo(fragment).groupName, newLogoUrl);
                Bundle listBundle = new Bundle();
                listBundle.putBoolean("send_broadcast", true);
                listBundle.putBoolean("force_fetch", true);
                // force_fetch and send_broadcast are both set to true, the same flags
                // GroupNameRequestCallback sends after a rename.
                fragment.sendMessage("im_group_request_load_group_list", listBundle);
                // The image is shown only when the view exists and an editing model is present.
                if (fragment.logoImage != null && GroupManageFragment.getEditingGroupInfo(fragment) != null) {
                    ImageDisplayHelper.displayImage(fragment.logoImage, newLogoUrl);
                }

                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("pollen_create_group_and_update_group_logo"));
                StatManager.getInstance().recordStatKey("editgrpavtsuccess`imqgl_all``");
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        UiHelper.dismissDialog(GroupManageFragment.getLoadingDialog(fragment));
        ToastUtil.showToast(errorMsg);
    }
}
