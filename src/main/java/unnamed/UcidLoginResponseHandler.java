/*
 * TaskListener for a ucid login request, parallel to the ticket handler. onStart and onFinish show
 * and dismiss the spinning dialog, and onProgress acts on the SdkResponse. On success, the
 * activity is finished and the logged-in state and sign-in events are recorded, but only while the
 * page is added. On failure, it switches to captcha mode, clears a wrong password or shows the
 * server message, then sets the unlogged state and calls runDelayedInit.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

import org.json.JSONObject;

public final class UcidLoginResponseHandler implements TaskListener {
    final AccountUcidLoginDialogPage dialogPage;
    final SpinningDialog lifecycle;

    public UcidLoginResponseHandler(AccountUcidLoginDialogPage ucidLoginDialogPage, SpinningDialog spinningDialog) {
        this.dialogPage = ucidLoginDialogPage;
        this.lifecycle = spinningDialog;
    }

    @Override
    public final void onProgress(Object result, Object params) {
        SdkResponse response = (SdkResponse) result;
        AccountUserInfo loginParams = (AccountUserInfo) params;
        Object data = response.data;
        JSONObject dataJson = null;
        // Only a JSONObject payload is read for the captcha flag; any other data leaves
        // isCheckCaptcha at 0.
        if (data instanceof JSONObject) {
            dataJson = (JSONObject) data;
        }
        int isCheckCaptcha = 0;
        if (dataJson != null) {
            isCheckCaptcha = dataJson.optInt("isCheckCaptcha", 0);
        }
        if (response.success) {
            ToastAndAssetUtil.showToast("登录成功", ToastAndAssetUtil.ToastType.tick);
            LoginFacade.disableAutoLogin();
            // When the page is not added, only the toast and the auto-login change take effect;
            // the state and events are not recorded.
            if (this.dialogPage.isAdded()) {
                this.dialogPage.getActivity().finish();
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, loginParams.loginSource, false);
                StatManager fullStat = StatManager.getInstance();
                AccountState.getInstance().getAccountInfo();
                fullStat.recordEventFull("signinsuccess", "all_all", String.valueOf(UserSession.getUcid()), "zh");
                StatManager channelStat = StatManager.getInstance();
                String loginChannel = LoginFacade.getLoginChannel();
                AccountState.getInstance().getAccountInfo();
                channelStat.recordEvent("signinsuccess", loginChannel, String.valueOf(UserSession.getUcid()));
                return;
            }
            return;
        }
        // Built from the captcha layout and the phone from this attempt with LoginType.Login; it
        // is used only by the captcha branch.
        CaptchaGarnisher loginRequest = new CaptchaGarnisher(AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage), loginParams.phone, LoginType.Login);
        // Codes 13 and 12, or an isCheckCaptcha of 1, post UcidShowCaptchaTask; only the two codes
        // add a toast. Example: code 0 with isCheckCaptcha 1 switches to captcha with no toast.
        if (response.code == 13 || response.code == 12 || isCheckCaptcha == 1) {
            ThreadPools.postToMain(new UcidShowCaptchaTask(this, loginRequest, loginParams));
            if (response.code == 13) {
                ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
            } else if (response.code == 12) {
                ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
            }
        } else if (response.code == 101) {
            // Code 101 drops any saved password and empties the password text before its toast, so
            // the next attempt starts from typed input.
            this.dialogPage.passwordSaved = false;
            this.dialogPage.setPasswordText("");
            ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
            // If the captcha form is on screen, its input is cleared on the main thread and
            // postLoginStateUpdate is called with false.
            if (AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage) != null && AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage).isShown()) {
                ThreadPools.postToMain(new UcidClearPasswordTask(this));
                AccountUcidLoginDialogPage.postLoginStateUpdate(this.dialogPage, false);
            }
        } else {
            ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
        }
        // Every failure path, including captcha and code 101, ends with the unlogged state and
        // runDelayedInit.
        AccountManager.getInstance();
        AccountManager.setLoginState(Constants.LoginState.UNLOGINED, loginParams.loginSource, false);
        AccountUcidLoginDialogPage.runDelayedInit(this.dialogPage);
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(this.lifecycle);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.lifecycle);
    }
}
