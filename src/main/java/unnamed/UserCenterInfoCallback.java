/*
 * Merges the user-center sections from a combined-request reply into the info stored on the
 * logged-in account. Each of the level, coin, U-point and task sections replaces the stored one
 * only when the reply carries it, so absent sections keep their previous values. Errors are
 * ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class UserCenterInfoCallback implements RequestManager.RequestListener {
    @Override
    public final void onRequestError(Request request, Bundle extra, int statusCode, int error, String msg) {}

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The class loader must be set before getParcelable so the bundle can rebuild
        // UserCenterInfo.
        resultData.setClassLoader(UserCenterInfo.class.getClassLoader());
        UserCenterInfo userCenterInfo = resultData.getParcelable("user_center_info");
        UserSession account = AccountState.getInstance().getAccountInfo();

        UserCenterInfo info = account.getUserCenterInfo();
        // Nothing is written when the reply has no info or the account has none stored yet; the
        // fetched object never fills in a null stored one.
        if (userCenterInfo != null && info != null) {
            if (userCenterInfo.userLevelInfo != null) {
                info.userLevelInfo = userCenterInfo.userLevelInfo;
            }

            if (userCenterInfo.userCoinInfo != null) {
                info.userCoinInfo = userCenterInfo.userCoinInfo;
            }

            if (userCenterInfo.userUPointInfo != null) {
                info.userUPointInfo = userCenterInfo.userUPointInfo;
            }

            if (userCenterInfo.userTaskInfo != null) {
                info.userTaskInfo = userCenterInfo.userTaskInfo;
            }

            // The same stored object, changed in place, is set back on the account.
            account.setUserCenterInfo(info);
        }
    }
}
