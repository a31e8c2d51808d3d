/*
 * Handles the reply to a profile save request. The loading dialog is dismissed first in both
 * callbacks. Result code 2000000 logs savesuccess, marks the fragment's result as changed and
 * closes it; any other code shows the server message and reports that code as a save failure. A
 * bundle without a ResultState gets a generic toast, and a network error gets a network toast with
 * netCode reported.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.sns.user.info.UserProfileFillFragment;

import jiuyou.gx.R;

public final class UserProfileSaveListener implements RequestManager.RequestListener {
    final UserProfileFillFragment fragment;

    public UserProfileSaveListener(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialog(UserProfileFillFragment.getLoadingDialog(this.fragment));
        // The class loader must be set before getParcelable, or the ResultState cannot be
        // unmarshalled.
        bundle.setClassLoader(ResultState.class.getClassLoader());
        ResultState resultState = (ResultState) bundle.getParcelable("result_state_info");
        if (resultState != null) {
            if (resultState.code == 2000000) {
                ProfileStatReporter.reportStat("savesuccess", UserProfileFillFragment.getType(this.fragment));
                UserProfileFillFragment.markResultChanged(this.fragment);
                // The return keeps the failure toast and stat below from also running after the
                // fragment closes.
                this.fragment.onBackPressed();
                return;
            }
            ToastAndAssetUtil.showToast(resultState.msg, ToastAndAssetUtil.ToastType.sigh);
            ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), resultState.code);
            return;
        }
        // Reached only when the bundle holds no ResultState.
        ToastUtil.showText(R.string.txt_update_user_profile);
        if (resultState != null) {
            ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), resultState.code);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int netCode, String errorMessage) {
        UiHelper.dismissDialog(UserProfileFillFragment.getLoadingDialog(this.fragment));
        ToastUtil.showText(R.string.txt_net_work_fail_2);
        ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), netCode);
    }
}
