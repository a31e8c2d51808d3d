/*
 * TaskListener for a ticket login request. onStart and onFinish show and dismiss the spinning
 * dialog around it, and onProgress turns the SdkResponse into UI and login-state changes. Success
 * sets the logged-in state, records two sign-in events and finishes the activity. Failure puts the
 * page into captcha mode, opens the SMS code page, or shows the server message, and then sets the
 * unlogged state. Nothing happens once the page is detached or has no activity.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TicketLoginResponseHandler implements TaskListener {
    final SpinningDialog callback;
    final AccountTicketLoginDialogPage dialogPage;

    public TicketLoginResponseHandler(AccountTicketLoginDialogPage ticketLoginDialogPage, SpinningDialog spinningDialog) {
        this.dialogPage = ticketLoginDialogPage;
        this.callback = spinningDialog;
    }

    @Override
    public final void onProgress(Object result, Object params) {
        SdkResponse response = (SdkResponse) result;
        AccountUserInfo loginParams = (AccountUserInfo) params;
        // This guard keeps a late response from touching a page that is no longer attached.
        if (this.dialogPage.isAdded() && this.dialogPage.getActivity() != null) {
            if (response == null) {
                // A null response returns here, before the unlogged state is set at the end.
                ToastAndAssetUtil.showToast("请求失败", ToastAndAssetUtil.ToastType.sigh);
                return;
            }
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
                // Auto-login is turned off before the state changes to logged in.
                LoginFacade.disableAutoLogin();
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, loginParams.loginSource, false);
                StatManager fullStat = StatManager.getInstance();
                AccountState.getInstance().getAccountInfo();
                fullStat.recordEventFull("signinsuccess", "all_all", String.valueOf(UserSession.getUcid()), "sj");
                StatManager channelStat = StatManager.getInstance();
                String loginChannel = LoginFacade.getLoginChannel();
                AccountState.getInstance().getAccountInfo();
                channelStat.recordEvent("signinsuccess", loginChannel, String.valueOf(UserSession.getUcid()));
                if (this.dialogPage.getActivity() != null) {
                    this.dialogPage.getActivity().finish();
                    return;
                }
                return;
            }
            // Built from the captcha layout and the phone used in this attempt; it is used only
            // when the captcha branch runs.
            CaptchaGarnisher loginRequest = new CaptchaGarnisher(AccountTicketLoginDialogPage.getCaptchaLayout(this.dialogPage), loginParams.phone, LoginType.TicketLogin);
            // Codes 13 and 12, or an isCheckCaptcha of 1, post TicketLoginShowCaptchaTask to the
            // main thread, and only the two codes add a toast. Example: code 0 with isCheckCaptcha
            // 1 shows the captcha form with no toast.
            if (response.code == 13 || response.code == 12 || isCheckCaptcha == 1) {
                ThreadPools.postToMain(new TicketLoginShowCaptchaTask(this, loginRequest, loginParams));
                if (response.code == 13) {
                    ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
                } else if (response.code == 12) {
                    ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
                }
            } else if (response.code == 139 || response.code == 140) {
                if (SwitchConfig.isEnabled("disableSmsCode")) {
                    ToastAndAssetUtil.showToast(this.dialogPage.getActivity().getString(R.string.account_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
                } else {
                    // A JSONException while filling the payload is ignored, and the payload is
                    // still sent.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("phonenum", loginParams.phone);
                        json.put("isNeedCaptcha", false);
                    } catch (JSONException e) {
                    }
                    // The SMS page receives arg1 1 and the JSON text, wrapped in a Bundle under
                    // the fragment_args key.
                    FragmentArgs args = new FragmentArgs();
                    args.arg1 = 1;
                    args.data = json.toString();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fragment_args", args);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
                    ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    // If the captcha form is on screen when the SMS page opens, the captcha input
                    // is cleared on the main thread and scheduleUiUpdate is called with false.
                    if (AccountTicketLoginDialogPage.getCaptchaLayout(this.dialogPage).isShown()) {
                        ThreadPools.postToMain(new ClearCaptchaTextTask(this));
                        AccountTicketLoginDialogPage.scheduleUiUpdate(this.dialogPage, false);
                    }
                }
            } else {
                // Any other failure shows the response's own message.
                ToastAndAssetUtil.showToast(response != null ? response.msg : response.code == 13 ? "服务器无响应!" : "登录频繁!", ToastAndAssetUtil.ToastType.sigh);
            }
            AccountManager.getInstance();
            // Every failure that gets past the null check ends here in the unlogged state,
            // including the captcha and SMS paths.
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, loginParams.loginSource, false);
        }
    }

    @Override
    public final void onStart() {
        // The spinner stays up for the whole request; onFinish dismisses the same instance.
        UiHelper.showDialog(this.callback);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.callback);
    }
}
