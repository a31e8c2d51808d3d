/*
 * Handles the result of an SMS code login request, with the spinner dialog shown in onStart and
 * dismissed in onFinish. onProgress takes the SdkResponse and the AccountUserInfo passed as extra.
 * On success it toasts, turns off auto login, finishes the activity and marks the account logged
 * in with the user's login source. On failure it acts by code: it shows a captcha prompt, clears
 * the code field, opens the send code page or just toasts. It then marks the account logged out.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

import jiuyou.gx.R;

public final class SmsLoginResultCallback implements TaskListener {
    final SpinningDialog listener;
    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginResultCallback(AccountSMSCodeLoginFragment fragment, SpinningDialog dialog) {
        this.fragment = fragment;
        this.listener = dialog;
    }

    @Override
    public final void onProgress(Object result, Object extra) {
        SdkResponse response = (SdkResponse) result;
        AccountUserInfo userInfo = (AccountUserInfo) extra;
        // A fragment that is not added may have no activity, and the later getActivity calls need
        // one, so the whole result is dropped in that case.
        if (this.fragment.isAdded()) {
            String message = "";
            CaptchaGarnisher captcha;
            // A null response only shows a toast and leaves the login state alone.
            if (response == null) {
                ToastAndAssetUtil.showToast(String.valueOf(message), ToastAndAssetUtil.ToastType.sigh);
            } else if (response.success) {
                ToastAndAssetUtil.showToast("", ToastAndAssetUtil.ToastType.tick);
                LoginFacade.disableAutoLogin();
                if (LoginFacade.getLoginInProgress()) {
                    LoginFacade.setDialogMode(false);
                }

                AccountSMSCodeLoginFragment.disableBackPress(this.fragment);
                this.fragment.getActivity().finish();
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, userInfo.loginSource, false);
            } else {
                int toastType;
                // Codes 13 and 12 go to the captcha branch at the bottom; other codes are checked
                // for 137, then for 139 and 140.
                if (response.code != 13 && response.code != 12) {
                    if (response.code == 137) {
                        ThreadPools.postToMain(new SmsLoginClearInputTask(this));
                        ToastAndAssetUtil.showToast(String.valueOf(message), ToastAndAssetUtil.ToastType.sigh);
                    } else if (response.code != 139 && response.code != 140) {
                        if (response.code != 13) {
                            if (response != null) {
                                message = response.msg;
                            }

                            ToastAndAssetUtil.showToast(message, ToastAndAssetUtil.ToastType.sigh);
                        } else {
                            toastType = ToastAndAssetUtil.ToastType.sigh;
                            if (response != null) {
                                message = response.msg;
                            } else {
                                message = "服务器无响应!";
                            }

                            ToastAndAssetUtil.showToast(message, toastType);
                        }
                    } else {
                        // For codes 139 and 140 with the disableSmsCode switch on, only a string
                        // resource is toasted. Otherwise the send code page opens with the user's
                        // phone, and the server message is toasted.
                        if (SwitchConfig.isEnabled("disableSmsCode")) {
                            message = this.fragment.getActivity().getString(R.string.account_sms_disable_toast);
                        } else {
                            FragmentArgs args = new FragmentArgs();
                            args.data = userInfo.phone;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("fragment_args", args);
                            this.fragment.startFragment(AccountSMSCodeSendFragment.class, bundle);
                            message = response.msg;
                        }

                        ToastAndAssetUtil.showToast(message, ToastAndAssetUtil.ToastType.sigh);
                    }
                } else {
                    // The prompt gets the fragment's captcha section and the user's phone, and it
                    // is shown from a Runnable posted to the main thread.
                    captcha = new CaptchaGarnisher(AccountSMSCodeLoginFragment.getCaptchaSection(this.fragment), userInfo.phone, LoginType.SmsCodeLogin);
                    ThreadPools.postToMain(new SmsLoginRetryTask(this, captcha));
                    if (response.code == 13) {
                        message = "";
                    } else {
                        message = "";
                    }

                    toastType = ToastAndAssetUtil.ToastType.sigh;
                    ToastAndAssetUtil.showToast(String.valueOf(message), toastType);
                }

                // Every non-null failure reaches this point, captcha cases included, and sets the
                // state to logged out with the user's login source.
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo.loginSource, false);
            }

        }
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(this.listener);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.listener);
    }
}
