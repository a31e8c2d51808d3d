/*
 * Status listener for a login check. It first dismisses the loading dialog. On status 1 it reports
 * success to the result callback. On status -1 it shows the message for the error code as a toast,
 * reports the failure, and opens the foreground login dialog with the handler's fail tip. Any
 * other status only dismisses the dialog and logs.
 */
package unnamed;

/**
 * 检查登录回调
 */
final class CheckLoginCallback implements OnSizeChangeListener {
    final ForegroundLoginHandler handler;

    final ViewCallbackBase resultCallback;

    final boolean foregroundFallback;

    final String source;

    CheckLoginCallback(ForegroundLoginHandler foregroundLoginHandler, ViewCallbackBase loginResultCallback, String str) {
        this.handler = foregroundLoginHandler;
        this.resultCallback = loginResultCallback;
        // This constructor sets the flag to true, so a -1 status falls back to the foreground
        // login dialog.
        this.foregroundFallback = true;
        this.source = str;
    }

    @Override
    public void onSizeChanged(int status, int errorCode) {
        ForegroundLoginHandler.dismissLoginLoadingDialog(this.handler);
        Logger.log("ForegroundLoginHandler# checkLogin callback status:" + status + ", code:" + errorCode, new Object[0]);
        if (status == 1) {
            ForegroundLoginHandler.notifyLoginResult(this.resultCallback, status, "login success");
        } else if (status == -1) {
            String failMessage = ForegroundLoginHandler.getLoginFailMessage(errorCode);
            ToastUtil.showToast(failMessage);
            ForegroundLoginHandler.notifyLoginResult(this.resultCallback, status, failMessage);
            if (this.foregroundFallback) {
                // Copies the handler's fail tip into the login info so the dialog can show it.
                this.resultCallback.getCallback().avatarUrl = this.handler.loginFailTip;
                AccountManager.getInstance().showLoginDialog(this.resultCallback);
                // Only the "message" source records the dialog_show statistics event, tagged with
                // the user's ucid.
                if ("message".equals(this.source)) {
                    StatManager instance = StatManager.getInstance();
                    AccountState.getInstance().getAccountInfo();
                    instance.recordEventFull("dialog_show", "gr_zddl_sb", String.valueOf(UserSession.getUcid()), "1");
                }
            } else {
                ForegroundLoginHandler.reportBackgroundLoginError("0");
            }
        }
    }
}
