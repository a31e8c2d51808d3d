/*
 * Listener for the photo-list update sent by UserHomePageController. It toasts when the reply has
 * no photo info or when the request fails, and in both cases passes the bundle on to the caller's
 * listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import jiuyou.gx.R;

final class PhotoUpdateCallback implements RequestManager.RequestListener {
    final UserHomePageController controller;
    final IResultListener listener;

    PhotoUpdateCallback(UserHomePageController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request r, Bundle bundle) {
        // The bundle needs the app's class loader to unparcel UserPhotoInfo; without it the read
        // can fail with a class-not-found error.
        bundle.setClassLoader(UserPhotoInfo.class.getClassLoader());
        UserPhotoInfo photoInfo = (UserPhotoInfo)bundle.getParcelable("photos");
        if(photoInfo == null) {
            ToastUtil.showToast(R.string.friend_accept_failed_server_error);
        }

        this.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request r, Bundle bundle, int errorCode, int exceptionCode, String errorMsg) {
        // An empty ResultState is added so the listener finds a result_state_info entry on the
        // error path as well.
        bundle.putParcelable("result_state_info", new ResultState());
        if(NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
        }

        this.listener.onResult(bundle);
    }
}
