/*
 * Listener for the basic-info update request sent by UserHomePageController. It toasts on a failed
 * result code or on a request error, and in both cases passes the bundle on to the caller's
 * listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;

import jiuyou.gx.R;

final class BasicInfoUpdateCallback implements RequestManager.RequestListener {
    final UserHomePageController controller;
    final IResultListener listener;

    BasicInfoUpdateCallback(UserHomePageController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request r, Bundle bundle) {
        // This expects a ResultState under this key; if the key is absent, reading state.code
        // fails.
        ResultState state = (ResultState)bundle.getParcelable("result_state_info");
        if(!ApiResponse.isSuccessCode(state.code)) {
            ToastUtil.showToast(R.string.friend_accept_failed_server_error);
        }

        this.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request r, Bundle bundle, int errorCode, int exceptionCode, String errorMsg) {
        // An empty ResultState is stored so that the listener finds the same key on the error path
        // as on the finished path.
        bundle.putParcelable("result_state_info", new ResultState());
        if(NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
        }

        this.listener.onResult(bundle);
    }
}
