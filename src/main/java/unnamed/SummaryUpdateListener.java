/*
 * Handles the summary update request from GroupEditSummaryFragment. Both callbacks dismiss the
 * optional spinner. On result_state_code 2000000, the fragment is marked changed, a success toast
 * shows, the edited info takes the edit box text, an im_group_summary_update notification carries
 * that text, and the editor closes. Any other code, or a request error, only toasts the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupEditSummaryFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class SummaryUpdateListener implements RequestManager.RequestListener {
    final GroupEditSummaryFragment fragment;
    final SpinningDialog dialog;

    public SummaryUpdateListener(GroupEditSummaryFragment groupEditSummaryFragment, SpinningDialog spinningDialog) {
        this.fragment = groupEditSummaryFragment;
        this.dialog = spinningDialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        int resultCode = bundle.getInt("result_state_code");
        String resultMessage = bundle.getString("result_msg");
        if (resultCode == 2000000) {
            GroupEditSummaryFragment.markChanged(this.fragment);
            ToastUtil.showToast(R.string.group_edit_summary_success);
            // The summary is copied only after the server accepts it, so the edit box must still
            // hold the submitted text here.
            GroupEditSummaryFragment.getEditedInfo(this.fragment).summary = GroupEditSummaryFragment.getSummaryEditText(this.fragment).getText().toString();
            Bundle summaryBundle = new Bundle();
            // The notification reads the summary just stored in editedInfo, so that assignment
            // must come first.
            summaryBundle.putString("bundle_group_summary", GroupEditSummaryFragment.getEditedInfo(this.fragment).summary);
            this.fragment.sendNotification("im_group_summary_update", summaryBundle);
            this.fragment.popIfForeground();
            return;
        }
        ToastUtil.showToast(resultMessage);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int statusCode, String message) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        ToastUtil.showToast(message);
    }
}
