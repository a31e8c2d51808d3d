/*
 * Adapts a request outcome to a ParcelableCallback: success hands over the UserInfo that
 * UserInfoRequest.parseResponse put under "user_info", and failure also calls onSuccess, with
 * null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class UserInfoCallback implements RequestManager.RequestListener {
    final BaseRequestTask.ParcelableCallback callback;
    final UserInfoServiceImpl service;

    UserInfoCallback(UserInfoServiceImpl service, BaseRequestTask.ParcelableCallback objectCallback) {
        this.service = service;
        callback = objectCallback;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int state, int errorCode, String errorMessage) {
        // Errors go through onSuccess(null), so callers must treat null as failure; the state,
        // code and message are not passed on.
        callback.onSuccess(null);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // getParcelable gives null when "user_info" is absent, which the callback sees just like
        // an error.
        UserInfo userInfo = (UserInfo) bundle.getParcelable("user_info");
        callback.onSuccess(userInfo);
    }
}
