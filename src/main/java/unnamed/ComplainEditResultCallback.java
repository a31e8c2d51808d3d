/*
 * Request listener for chat-record complaints. It dismisses the wait dialog first on both paths,
 * then reports the outcome by toast. Only a result code of 2000000 posts "im_complain_state" with
 * state true; other codes and errors only show a message.
 */
package unnamed;

import android.widget.Toast;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

final class ComplainEditResultCallback implements RequestManager.RequestListener {

    final ComplainController controller;
    final SpinningDialog loadingDialog;
    ComplainEditResultCallback(ComplainController controller, SpinningDialog loadingDialog) {
        this.controller = controller;
        this.loadingDialog = loadingDialog;
    }
    @Override
    public final void onRequestFinished(Request r, Bundle bundle) {
        loadingDialog.dismissWithAnimation();
        int resStatus = bundle.getInt("result_state_code");
        // For any other code the response's "msg" is shown if present; an empty or missing message
        // shows nothing.
        if (resStatus == 2000000) {
            ToastUtil.showToast(R.string.report_success);
            Bundle result = new Bundle();
            result.putBoolean("state", true);
            this.controller.sendNotification("im_complain_state", result);
        } else {
            String msg = bundle.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg, R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onRequestError(Request r, Bundle bundle, int mErrCode, int bizErrCode, String errMsg) {
        loadingDialog.dismissWithAnimation();
        // When errMsg is empty, errors fall back to the generic send_fail string, so every error
        // yields a toast.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showToast(errMsg, R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.send_fail),
                    R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
        }
    }
}
