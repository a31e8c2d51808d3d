/*
 * Turns the result of the SMS-code registration request into toasts, navigation and a login state.
 * onStart and onFinish show and dismiss the spinner around the request. onProgress does nothing
 * once the fragment is detached. Success closes the activity, records LOGINED and logs a signup
 * event carrying the ucid from the response data. Each failure records UNLOGINED after a reaction
 * chosen by the error code, such as showing a captcha, clearing the typed code or opening the SMS
 * send page. View changes on failure are posted to the main thread as small tasks.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class RegisterSmsCallback implements TaskListener {
    final AccountSMSCodeRegisterFragment fragment;
    final SpinningDialog listener;

    public RegisterSmsCallback(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, SpinningDialog spinningDialog) {
        this.fragment = accountSMSCodeRegisterFragment;
        this.listener = spinningDialog;
    }

    @Override
    public final void onProgress(Object data, Object extra) {
        // Holds the response ucid on success and the toast text on every failure path.
        String ucid;
        SdkResponse sdkResponse = (SdkResponse) data;
        AccountUserInfo userInfo = (AccountUserInfo) extra;
        if (this.fragment.isAdded()) {
            // A null response only shows a toast; no login state is recorded for it.
            if (sdkResponse == null) {
                ToastAndAssetUtil.showToast("请求失败", ToastAndAssetUtil.ToastType.sigh);
            } else if (sdkResponse.success) {
                ToastAndAssetUtil.showToast("注册成功", ToastAndAssetUtil.ToastType.tick);
                LoginFacade.disableAutoLogin();
                if (LoginFacade.getLoginInProgress()) {
                    LoginFacade.setDialogMode(false);
                }
                // Called before finish(), while the fragment is still attached.
                AccountSMSCodeRegisterFragment.disallowBack(this.fragment);
                this.fragment.getActivity().finish();
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, userInfo.loginSource, false);
                // The cast assumes a successful response carries a JSONObject; optString yields an
                // empty string rather than null when the ucid key is absent.
                ucid = ((JSONObject) sdkResponse.data).optString("ucid");
                StatManager.getInstance().recordEventFull("signupsuccess", "all_all", ucid, "sj");
            } else {
                // Codes 13 and 12 both build a captcha for the typed phone under SmsCodeLogin and
                // show it on the main thread; only the toast text differs between them.
                if (sdkResponse.code == 13 || sdkResponse.code == 12) {
                    CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountSMSCodeRegisterFragment.getCaptchaLayout(this.fragment), userInfo.phone, LoginType.SmsCodeLogin);
                    ThreadPools.postToMain(new RegisterRetryTask(this, captchaGarnisher));
                    ucid = sdkResponse.code == 13 ? "请输入验证码!" : "验证码输入错误!";
                    ToastAndAssetUtil.showToast(ucid, ToastAndAssetUtil.ToastType.sigh);
                    AccountManager.getInstance();
                    AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo.loginSource, false);
                    return;
                } else if (sdkResponse.code == 137) {
                    // Code 137 empties the code field so the user can type it again.
                    ThreadPools.postToMain(new ClearSmsCodeTask(this));
                    ucid = "短信验证码错误，请重新输入";
                    ToastAndAssetUtil.showToast(ucid, ToastAndAssetUtil.ToastType.sigh);
                    AccountManager.getInstance();
                    AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo.loginSource, false);
                    return;
                } else if (sdkResponse.code == 139 || sdkResponse.code == 140) {
                    // With the disableSmsCode switch on, only a resource toast is shown. Otherwise
                    // the phone is handed to the SMS send page in fragment_args and the server
                    // message is toasted.
                    if (SwitchConfig.isEnabled("disableSmsCode")) {
                        ucid = this.fragment.getActivity().getString(R.string.account_sms_disable_toast);
                    } else {
                        FragmentArgs fragmentArgs = new FragmentArgs();
                        fragmentArgs.data = userInfo.phone;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("fragment_args", fragmentArgs);
                        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendFragment.class.getName(), bundle, false, 2);
                        ucid = sdkResponse.msg;
                    }
                    ToastAndAssetUtil.showToast(ucid, ToastAndAssetUtil.ToastType.sigh);
                    AccountManager.getInstance();
                    AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo.loginSource, false);
                    return;
                } else {
                    if (sdkResponse.code != 13) {
                        if (sdkResponse == null) {
                            ucid = "登录频繁!";
                        } else {
                            ucid = sdkResponse.msg;
                        }
                        ToastAndAssetUtil.showToast(ucid, ToastAndAssetUtil.ToastType.sigh);
                    } else {
                        if (sdkResponse != null) {
                            ucid = sdkResponse.msg;
                        } else {
                            ucid = "服务器无响应!";
                        }
                        ToastAndAssetUtil.showToast(ucid, ToastAndAssetUtil.ToastType.sigh);
                    }
                }
                // Reached only by the catch-all codes; the earlier failure branches record
                // UNLOGINED themselves and return.
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo.loginSource, false);
            }
        }
    }

    @Override
    public final void onStart() {
        // The spinner stays up until onFinish dismisses it.
        UiHelper.showDialog(this.listener);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.listener);
    }
}
