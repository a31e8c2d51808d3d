/*
 * Reports the result of a picture complaint with a toast, then posts "im_complain_state". The
 * state is true only for result code 2000000 and false for every other code and for request
 * errors.
 */
package unnamed;

import android.widget.Toast;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * 投诉请求的回调，通知投诉结果状态
 */
final class ComplainResultCallback implements RequestManager.RequestListener {
    final ComplainController controller;
    ComplainResultCallback(ComplainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRequestFinished(Request r, Bundle resultData) {
        // Bundle.getInt gives 0 when "result_state_code" is absent, which counts as failure.
        int resStatus = resultData.getInt("result_state_code");
        if (resStatus == 2000000) {
            ToastUtil.showToast(R.string.report_success);
            Bundle bundle = new Bundle();
            bundle.putBoolean("state", true);
            this.controller.sendNotification("im_complain_state", bundle);

        } else {
            // The response message is shown only when it is non-empty, but the false state is
            // posted either way.
            String errMsg = resultData.getString("msg");
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(errMsg, R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("state", false);
            this.controller.sendNotification("im_complain_state", bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int mErrCode, int bizErrCode, String errMsg) {
        // With no errMsg the generic send_fail text is used, so each error shows a toast before
        // the false state goes out.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showToast(errMsg,
                    R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.send_fail),
                    R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
        }
        Bundle stateBundle = new Bundle();
        stateBundle.putBoolean("state", false);
        this.controller.sendNotification("im_complain_state", stateBundle);
    }

}
