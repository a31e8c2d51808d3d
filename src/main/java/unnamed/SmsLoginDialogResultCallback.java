/*
 * Listens to one SMS-code login task from AccountSMSCodeLoginDialogPage. onStart and onFinish show
 * and dismiss the spinning dialog, and onProgress receives the SdkResponse and the login's
 * AccountUserInfo. Success shows a toast, turns off auto login, calls clearFirstLoad on the page
 * and records LOGINED. Each failure branch picks its own UI step from response.code, such as
 * showing the captcha, clearing the entered code or opening the send page, and then records
 * UNLOGINED.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

/**
 * Handles the SMS-code login result; success finishes the activity, any failure sets the state to
 * UNLOGINED.
 */
public final class SmsLoginDialogResultCallback implements TaskListener {
    final AccountSMSCodeLoginDialogPage page;
    final SpinningDialog dialog;

    public SmsLoginDialogResultCallback(final AccountSMSCodeLoginDialogPage page, final SpinningDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onProgress(final Object result, final Object extra) {
        // A result that is not an SdkResponse throws ClassCastException here.
        final SdkResponse response = (SdkResponse) result;
        // The extra is assumed to be an AccountUserInfo; it is dereferenced on both success and failure.
        final AccountUserInfo loginData = (AccountUserInfo) extra;
        // A null response gets a generic failure toast and UNLOGINED, with no other UI change.
        if (response == null) {
            ToastAndAssetUtil.showToast("请求失败", ToastAndAssetUtil.ToastType.sigh);
            AccountManager.getInstance();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, loginData.loginSource, false);
        } else if (response.success) {
            ToastAndAssetUtil.showToast("登录成功", ToastAndAssetUtil.ToastType.tick);
            LoginFacade.disableAutoLogin();
            AccountSMSCodeLoginDialogPage.clearFirstLoad(page);
            AccountManager.getInstance();
            AccountManager.setLoginState(Constants.LoginState.LOGINED, loginData.loginSource, false);
            // Finishing happens only while the page is attached, since getActivity would otherwise
            // return null.
            if (page.isAdded()) {
                page.getActivity().finish();
            }
        } else {
            String message;
            // Code 13 means a captcha is needed and 12 means the captcha was wrong; both show and
            // refresh it.
            if (response.code == 13 || response.code == 12) {
                // The captcha helper gets the page's captcha layout and the phone from the user
                // info, for the SmsCodeLogin login type.
                final CaptchaGarnisher sms = new CaptchaGarnisher(
                        AccountSMSCodeLoginDialogPage.getCaptchaLayout(page), loginData.phone, LoginType.SmsCodeLogin);
                // Showing the captcha is posted to the main thread, while the toast is shown at
                // once.
                ThreadPools.postToMain(new SmsLoginCaptchaShowTask(this, sms, loginData));
                if (response.code == 13) {
                    message = "请输入验证码!";
                } else {
                    message = "验证码输入错误!";
                }

                ToastAndAssetUtil.showToast(message, ToastAndAssetUtil.ToastType.sigh);
            } else if (response.code == 137) {
                // For code 137, SmsLoginClearCodeTask is posted to the main thread before the
                // toast is shown.
                ThreadPools.postToMain(new SmsLoginClearCodeTask(this));
                ToastAndAssetUtil.showToast("短信验证码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
                // A captcha still on screen is cleared by a posted task and hidden at once;
                // isShown is true only while the layout and all its ancestors are visible.
                if (AccountSMSCodeLoginDialogPage.getCaptchaLayout(page).isShown()) {
                    ThreadPools.postToMain(new SmsLoginClearCaptchaTask(this));
                    AccountSMSCodeLoginDialogPage.showCaptchaLayout(page,  false);
                }
            } else if (response.code == 139 || response.code == 140) {
                // For codes 139 and 140 with the disableSmsCode switch on, only a string resource
                // is toasted; otherwise the send page opens with the phone and arg1 set to 0, and
                // the server message is toasted.
                if (SwitchConfig.isEnabled("disableSmsCode")) {
                    message = AccountSMSCodeLoginDialogPage.getApplication(page).getString(R.string.account_sms_disable_toast);
                } else {
                    final FragmentArgs args = new FragmentArgs();
                    args.arg1 = 0;
                    args.data = loginData.phone;
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("args", args);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle,
                            false, 2);
                    message = response.msg;
                }

                ToastAndAssetUtil.showToast(message, ToastAndAssetUtil.ToastType.sigh);
            } else if (response.code != 13) {
                String msg = "登录频繁!";
                if (response != null) {
                    msg = response.msg;
                }

                ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
            } else {
                String msg = "服务器无响应!";
                if (response != null) {
                    msg = response.msg;
                }

                ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
            }

            // Every failure branch refreshes the account and records the UNLOGINED state.
            AccountManager.getInstance();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, loginData.loginSource, false);
        }
    }

    @Override
    public final void onStart() {
        // The dialog passed in by the page is shown on start and dismissed on finish.
        UiHelper.showDialog(this.dialog);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.dialog);
    }
}
