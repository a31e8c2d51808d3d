package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * Closes the progress dialog, shows a toast for the outcome and reports a "result" boolean to the
 * optional listener.
 */
final class GroupOperationCallback implements RequestManager.RequestListener {
    final GroupController groupController;
    final SpinningDialog progressDialog;
    final IResultListener listener;
    final boolean showSuccessToast;
    final String resultKey;

    GroupOperationCallback(GroupController groupController, SpinningDialog loadingDialog, IResultListener resultListener, boolean showOnSuccess, String msgKey) {
        this.groupController = groupController;
        this.progressDialog = loadingDialog;
        this.listener = resultListener;
        this.showSuccessToast = showOnSuccess;
        this.resultKey = msgKey;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        progressDialog.dismissWithAnimation();
        int resultState = resultData.getInt("result_state_code");
        // Only 2000000 counts as success; any other state code is a failure, with the server
        // message read under resultKey.
        if (resultState == 2000000) {
            if (listener != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", true);
                listener.onResult(bundle);
            }
            if (showSuccessToast) {
                ToastUtil.showToast(R.string.group_operation_succeeded);
            }
        } else {
            String msg = resultData.getString(resultKey);
            // An empty or missing message shows no toast, but the listener is still told the
            // result was false.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg, R.drawable.toast_icon_sigh, 0);
            }
            if (listener != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", false);
                listener.onResult(bundle);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMsg) {
        // Transport errors dismiss the dialog and report false, the same as a failed state code.
        progressDialog.dismissWithAnimation();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg, R.drawable.toast_icon_sigh, 0);
        }
        if (listener != null) {
            Bundle resultBundle = new Bundle();
            resultBundle.putBoolean("result", false);
            listener.onResult(resultBundle);
        }
    }
}
