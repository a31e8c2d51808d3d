/*
 * Background runnable: it builds auth parameters from itself, sends the
 * "account.isNeedAuthentication" request and posts an AuthResultTask holding the response to the
 * main thread; any exception is logged and the callback's bind confirm dialog is shown instead.
 */
package unnamed;

/**
 * Asks the server whether the action needs authentication, then hands the response to the main
 * thread.
 */
final class NeedAuthenticationCheckTask implements Runnable {
    /**
     * Action being checked; it reaches the parameter builder and the result task through this
     * task.
     */
    final SecurityActionType.SecurityAction action;
    final AuthActionCallback callback;

    NeedAuthenticationCheckTask(final SecurityActionType.SecurityAction securityAction, final AuthActionCallback authActionCallback) {
        this.action = securityAction;
        this.callback = authActionCallback;
    }

    @Override
    public final void run() {
        try {
            AuthParamsBuilder params = new AuthParamsBuilder(this);
            String deviceInfo = DeviceOsInfo.osInfo;
            SdkResponse rs = SdkHttpWorker.send("account.isNeedAuthentication", params);
            ThreadPools.postToMain(new AuthResultTask(this, rs));
        } catch (Exception e) {
            Logger.error(e);
            callback.showBindConfirmDialog();
        }
    }
}
