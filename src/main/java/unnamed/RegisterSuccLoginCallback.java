/*
 * TaskListener for the login started from the register-success page, with onStart and onFinish
 * pairing the spinner. onProgress expects an SdkResponse and an AccountUserInfo, whose loginSource
 * goes to AccountManager in both outcomes. Success shows a toast, clears first launch, marks the
 * user LOGINED and finishes the activity. Failure shows a toast and marks UNLOGINED.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterSuccDialogPage;

/**
 * Login callback for the register-success page. It shows the spinner during the request and
 * updates login state from the result.
 */
public final class RegisterSuccLoginCallback implements TaskListener {
    /**
     * Spinner dialog shown between onStart and onFinish.
     */
    SpinningDialog callback;
    AccountUcidRegisterSuccDialogPage page;

    public RegisterSuccLoginCallback(AccountUcidRegisterSuccDialogPage page, SpinningDialog callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        UiHelper.showDialog(this.callback);
    }

    @Override
    public void onProgress(Object response, Object userInfo) {
        SdkResponse sdkResponse = (SdkResponse) response;

        // The user info is dereferenced in both branches, so the task must supply an
        // AccountUserInfo even on failure.
        AccountUserInfo userInfo2 = (AccountUserInfo) userInfo;
        // Results that arrive after the page is detached are ignored entirely, including the state
        // update.
        if (this.page.isAdded()) {
            if (sdkResponse.success) {
                ToastAndAssetUtil.showToast("登录成功", ToastAndAssetUtil.ToastType.tick);

                // Auto-login is disabled and first-launch cleared before marking the user LOGINED.
                LoginFacade.disableAutoLogin();
                AccountUcidRegisterSuccDialogPage.clearFirstLaunch(this.page);
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, userInfo2.loginSource, false);

                // Checked again because the state change above may have detached the page before
                // finish.
                if (this.page.isAdded()) {
                    this.page.getActivity().finish();
                }
            } else {
                if (sdkResponse.code == 101) {
                    //密码错误，请重新输入
                    ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
                } else {
                    ToastAndAssetUtil.showToast(sdkResponse.msg, ToastAndAssetUtil.ToastType.sigh);
                }
                AccountManager.getInstance();
                // Any failure, including wrong password (101), resets the state to UNLOGINED for
                // the same login source.
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo2.loginSource, false);
            }
        }
    }

    @Override
    public void onFinish() {
        // Runs even when the page has detached, so the spinner is dismissed in every case where
        // onFinish is called.
        UiHelper.dismissDialog(this.callback);
    }
}
