/*
 * Handles the nickname update result on the edit page. Both paths first dismiss the loading
 * dialog, and view changes happen only while the fragment is added and has an activity. An
 * approved result stores the new name in the cached info, and a pending audit only shows a notice.
 * Other outcomes put the cached name back into the nickname view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import jiuyou.gx.R;

/**
 * 修改昵称返回监听
 *
 */
public final class NicknameRequestListener implements RequestManager.RequestListener {
    final UserInfoEditFragment fragment;

    public NicknameRequestListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errSubCode, String msg) {
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        // The failure toast is shown even when the fragment is detached; only the view reset is
        // guarded.
        ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // Resetting the view to the cached name discards what the user typed.
            fragment.getNicknameView().setText(fragment.getHomePageInfo().userBasicInfo.userName);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        if (fragment.isAdded() && fragment.getActivity() != null) {
            if (resultData != null) {
                // getInt returns 0 when the key is missing, so such a result falls through to the
                // parcel branch.
                int code = resultData.getInt("response_code");
                // This code shows the content-invalid message and the error icon, and leaves both
                // the view and the cached name as they are.
                if (code == 5000420) {
                    ToastUtil.showToastText(fragment.getString(R.string.txt_homepage_content_valid));
                    fragment.getNicknameErrorIcon().setVisibility(View.VISIBLE);
                } else {
                    // The class loader must be set before getParcelable so the Bundle can
                    // unmarshal NickNameResult.
                    resultData.setClassLoader(NickNameResult.class.getClassLoader());
                    //昵称可能被监控
                    NickNameResult result = resultData.getParcelable("user_name");
                    // An auditStatus of 1 stores the returned name and reports success. A status
                    // of 0 only says the name awaits review and keeps the old cached name. A
                    // missing result or any other status is treated as a server error and resets
                    // the view.
                    if (result != null && result.auditStatus == 1) {
                        fragment.getHomePageInfo().userBasicInfo.userName = result.userName;
                        ToastUtil.showToast(R.string.modify_success);
                    } else if (result != null && result.auditStatus == 0) {
                        ToastUtil.showToastText(fragment.getString(R.string.txt_homepage_content_need_check));
                    } else {
                        ToastUtil.showToastText(fragment.getString(R.string.friend_accept_failed_server_error));
                        fragment.getNicknameView().setText(fragment.getHomePageInfo().userBasicInfo.userName);
                    }
                }

                // The edit notification runs for every non-null resultData, including the rejected
                // and pending cases.
                fragment.notifyUserInfoEdit();
            } else {
                ToastUtil.showToastText(fragment.getString(R.string.friend_accept_failed_server_error));
                fragment.getNicknameView().setText(fragment.getHomePageInfo().userBasicInfo.userName);
            }
        }
    }
}
