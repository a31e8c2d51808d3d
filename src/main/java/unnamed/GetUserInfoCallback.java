/*
 * Listener for the combined user-info request sent by GameRequestHelper.fetchUserInfo. Both
 * outcomes only write a debug log, and the reply bundle is never read.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 获取用户信息请求的回调
 *
 */
public final class GetUserInfoCallback implements RequestManager.RequestListener {

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        Logger.debug("Account# GetUserInfoRequest onRequestFinished and broadcastMessage GET_USER_INFO_COMPLETE ");
    }

    @Override
    public final void onRequestError(Request request, Bundle extra, int statusCode, int error, String msg) {
        Logger.debug("Account# GetUserInfoRequest onRequestError statusCode:" + statusCode);
    }
}
