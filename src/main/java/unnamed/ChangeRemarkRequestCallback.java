/*
 * Handles the reply to a remark change. Both paths first dismiss the fragment's loading dialog. On
 * success it logs a stat, hands the result to the fragment and dismisses it; otherwise it logs the
 * code and shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

import jiuyou.gx.R;

public final class ChangeRemarkRequestCallback implements RequestManager.RequestListener {
    final ChangeRemarkFragment fragment;
    /**
     * The remark that was submitted, kept so that the success path can log it and return it.
     */
    final String remark;

    public ChangeRemarkRequestCallback(ChangeRemarkFragment fragment, String remark) {
        this.fragment = fragment;
        this.remark = remark;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialog(ChangeRemarkFragment.getLoadingDialog(this.fragment));
        // Bundle.getInt gives 0 when the code key is absent.
        int code = bundle.getInt("code");
        if(ApiResponse.isSuccessCode(code)) {
            StatManager.getInstance().recordEvent("remarksuccess", "grzy_all", this.remark);
            Bundle result = new Bundle();
            // An empty remark is returned as the nickname under the remark key, so the caller
            // always receives a non-empty label when the nickname is set.
            if(TextUtils.isEmpty(this.remark)) {
                result.putString("remark", ChangeRemarkFragment.getNickName(this.fragment));
            } else {
                result.putString("remark", this.remark);
            }

            result.putLong("targetUcid", ChangeRemarkFragment.getTargetUcid(this.fragment));
            result.putString("nick_name", ChangeRemarkFragment.getNickName(this.fragment));
            this.fragment.onResult(result);
            this.fragment.dismiss();
        } else {
            StatManager.getInstance().recordEvent("remarkfail", "grzy_all", String.valueOf(code));
            String msg = bundle.getString("msg");
            // The generic server-busy text is used when the reply carries no message.
            if(TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(R.string.text_server_busy);
            } else {
                ToastUtil.showToast(msg);
            }
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int exceptionCode, String errorMsg) {
        UiHelper.dismissDialog(ChangeRemarkFragment.getLoadingDialog(this.fragment));
        if(NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.text_server_busy);
        }

    }
}
