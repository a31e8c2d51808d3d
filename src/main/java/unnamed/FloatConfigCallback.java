/*
 * Receives the reply to the float-window check started by
 * GameRequestHelper.checkFloatWindowConfig, and handles only request type 10021. When the reply
 * bundle has check_result set to true, it stores 2 under the float-window notice preference and
 * broadcasts show_float_window_notice. Errors are only logged.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class FloatConfigCallback implements RequestManager.RequestListener {
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 10021:
                try {
                    if (resultData != null) {
                        // A missing bundle or a false or absent flag leaves both the preference
                        // and the notification untouched.
                        if (resultData.getBoolean("check_result", false)) {
                            SettingsManager.getInstance().getPreferences().putInt("prefs_key_is_notice_open_float_window", 2);
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("show_float_window_notice"));
                            Logger.debug("CheckGamesFloatConfigRequest# onRequestFinished send SHOW_FLOAT_WINDOW_NOTICE message");
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle extra, int statusCode, int error, String msg) {
        Logger.debug("CheckGamesFloatConfigRequest# onRequestError statusCode:" + statusCode);
    }
}
