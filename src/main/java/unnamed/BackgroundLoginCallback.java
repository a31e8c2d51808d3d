/*
 * Handles the IPC reply of a background login. It reads the login status and re-acquire code from
 * the bundle and passes both to the status listener. When login did not succeed, it opens the
 * foreground login dialog if a result callback exists and fallback is allowed; otherwise it
 * reports a background login error. A reply missing either key counts as an IPC connection error
 * and is forwarded as status -1, code -15. Both paths end by telling the handler the background
 * login has finished.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.IPCCallback;

/**
 * 后台登录回调
 */
final class BackgroundLoginCallback extends IPCCallback {
    final ForegroundLoginHandler handler;

    final OnSizeChangeListener statusListener;

    final ViewCallbackBase resultCallback;

    /**
     * Controls whether a failed background login falls back to the foreground login dialog.
     */
    final boolean foregroundFallback;

    BackgroundLoginCallback(ForegroundLoginHandler foregroundLoginHandler, OnSizeChangeListener onSizeChangeListener, ViewCallbackBase loginResultCallback, boolean z) {
        this.handler = foregroundLoginHandler;
        this.statusListener = onSizeChangeListener;
        this.resultCallback = loginResultCallback;
        this.foregroundFallback = z;
    }

    @Override
    public void onCallback(Bundle bundle) {
        Logger.log("ForegroundLoginHandler# backgroundLogin onCallback : " + bundle, new Object[0]);
        if (bundle == null || !bundle.containsKey("bundle_login_status") || !bundle.containsKey("bundle_reacquire_sid_code")) {
            ForegroundLoginHandler.reportIpcConnectError("2");
            if (this.statusListener != null) {
                this.statusListener.onSizeChanged(-1, -15);
            }
            if (this.resultCallback == null || !this.foregroundFallback) {
                ForegroundLoginHandler.reportBackgroundLoginError("0");
            } else {
                AccountManager.getInstance().showLoginDialog(this.resultCallback);
            }
        } else {
            int i = bundle.getInt("bundle_login_status");
            if (this.statusListener != null) {
                this.statusListener.onSizeChanged(i, bundle.getInt("bundle_reacquire_sid_code"));
            }
            // Status 1 means success, so the only action needed was the listener notification
            // above.
            if (i != 1) {
                if (this.resultCallback == null || !this.foregroundFallback) {
                    ForegroundLoginHandler.reportBackgroundLoginError("0");
                } else {
                    LoginInfo callback = this.resultCallback.getCallback();
                    if (callback != null) {
                        // Copies the handler's login-failed text so the foreground login screen can show it.
                        callback.avatarUrl = this.handler.loginFailTip;
                    }
                    AccountManager.getInstance().showLoginDialog(this.resultCallback);
                }
            }
        }
        // Runs after the error branch as well as the normal branch, so the handler is always told
        // the background attempt is over.
        ForegroundLoginHandler.finishBackgroundLogin(this.handler);
    }
}
