/*
 * Clears the stored account and login data and sets the login state to unlogged. It then dismisses
 * the loading dialog and calls the callback, in that order, on whichever thread runs the task.
 */
package unnamed;

import android.content.Context;

/**
 * execute the background work for logout.
 *
 */
final class LogoutTask implements Runnable {

    final AccountManager accountManager;
    final Context context;
    final SpinningDialog mLoadingDialog;
    final LogoutCallback mCallback;

    LogoutTask(AccountManager accountManager, Context context, SpinningDialog loadingDialog, LogoutCallback callback) {
        this.accountManager = accountManager;
        this.context = context;
        mLoadingDialog = loadingDialog;
        mCallback = callback;
    }

    @Override
    public void run() {
        // 清除账号信息
        AccountManager.clearAccountState();

        // AccountState 负责管理状态
        AccountState.getInstance().getAccountInfo().clearLoginData();

        AccountManager.setLoginState(Constants.LoginState.UNLOGINED, 1, true);

        UiHelper.dismissDialog(mLoadingDialog);

        // A null callback is allowed; the dialog is still dismissed before this check.
        if (mCallback != null) {
            mCallback.onLogout();
        }
    }
}
