/*
 * Handles the combined request that checks a nickname before a profile is saved. A successful
 * check moves the fragment on to avatar upload or saving through uploadAvatarOrSave. An empty
 * result, a rejected nickname or a network error dismisses the loading dialog, shows a toast and
 * reports a save failure tagged with the fragment's scene type.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.sns.user.info.UserProfileFillFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class UserProfileCheckListener implements RequestManager.RequestListener {
    final UserProfileFillFragment fragment;

    public UserProfileCheckListener(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The bundle needs this class loader before the list is read, or the CombineRequestResult
        // parcelables cannot be unmarshalled.
        bundle.setClassLoader(CombineRequestResult.class.getClassLoader());
        ArrayList<CombineRequestResult> list = bundle.getParcelableArrayList("result");

        // A missing or empty list is reported with the fixed failure value 5500003.
        if (list == null || list.size() == 0) {
            UiHelper.dismissDialog(UserProfileFillFragment.getLoadingDialog(this.fragment));
            ToastUtil.showText(R.string.check_nickname_unknow_error);
            ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), 5500003);
            return;
        }
        int size = list.size();

        // Entries for other request types are skipped; if none matches, the method returns without
        // dismissing the loading dialog or showing anything.
        for (int i = 0; i < size; i++) {
            CombineRequestResult combineRequestResult = list.get(i);
            // The entry is found by an ordinal string equal to the CHECK_CONTENT code minus 1, the
            // alias of the nickname check that was sent.
            if (combineRequestResult.combineEnumOrdinal.equals(String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_CONTENT - 1))) {
                if (ApiResponse.isSuccessCode(combineRequestResult.requestResult.code)) {
                    UserProfileFillFragment.uploadAvatarOrSave(this.fragment);
                } else {
                    UiHelper.dismissDialog(UserProfileFillFragment.getLoadingDialog(this.fragment));
                    // A code with no local message falls back to the server's own msg text.
                    String msg = ErrorMessages.getNicknameErrorMessage(UserProfileFillFragment.getApp(this.fragment), combineRequestResult.requestResult.code);
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showText(combineRequestResult.requestResult.msg);
                    } else {
                        ToastUtil.showText(msg);
                    }
                    ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), combineRequestResult.requestResult.code);
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int netCode, String errorMessage) {
        UiHelper.dismissDialog(UserProfileFillFragment.getLoadingDialog(this.fragment));
        ToastUtil.showText(R.string.txt_net_work_fail_2);
        ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), netCode);
    }
}
