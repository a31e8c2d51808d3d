/*
 * Handles the result of a ticket login request. On success it toasts, disables auto login and
 * leaves dialog mode if a login is in progress. It records LOGINED when the session is valid and,
 * if the fragment is still attached, finishes the activity and logs a signin event with the
 * session ucid. Every failure builds a captcha for the phone and then shows it, opens the SMS send
 * page or toasts the server message, before recording UNLOGINED. onStart and onFinish show and
 * dismiss the spinner.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.account.pages.AccountTicketLoginFragment;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TicketLoginCallback implements TaskListener {
    final AccountTicketLoginFragment fragment;
    final SpinningDialog listener;

    public TicketLoginCallback(AccountTicketLoginFragment accountTicketLoginFragment, SpinningDialog spinningDialog) {
        this.fragment = accountTicketLoginFragment;
        this.listener = spinningDialog;
    }

    @Override
    public final void onProgress(Object response, Object user) {
        JSONObject responseData;
        SdkResponse sdkResponse = (SdkResponse) response;
        AccountUserInfo userInfo = (AccountUserInfo) user;
        if (sdkResponse.data instanceof JSONObject) {
            responseData = (JSONObject) sdkResponse.data;
        } else {
            responseData = null;
        }
        // When the data is not a JSONObject this is 0, leaving the choice to the codes alone.
        int checkCaptcha = responseData != null ? responseData.optInt("isCheckCaptcha", 0) : 0;
        if (sdkResponse.success) {
            ToastAndAssetUtil.showToast("登录成功", ToastAndAssetUtil.ToastType.tick);
            LoginFacade.disableAutoLogin();
            if (LoginFacade.getLoginInProgress()) {
                LoginFacade.setDialogMode(false);
            }
            AccountState.getInstance().getAccountInfo();
            // LOGINED is recorded only for a valid session; a success with an invalid session
            // records no state here.
            if (UserSession.isSessionValid()) {
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, userInfo.loginSource, false);
            }
            // The toast and state changes above run even when the fragment is detached; only
            // finishing and the stat need it attached.
            if (this.fragment.isAdded()) {
                this.fragment.getActivity().finish();
                StatManager statManager = StatManager.getInstance();
                AccountState.getInstance().getAccountInfo();
                statManager.recordEventFull("signinsuccess", "all_all", String.valueOf(UserSession.getUcid()), "sj");
                return;
            }
            return;
        }
        // Built once before branching, so the captcha path and the 139/140 path share one
        // instance.
        CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountTicketLoginFragment.getCaptchaLayout(this.fragment), userInfo.phone, LoginType.TicketLogin);
        // An isCheckCaptcha of 1 also shows the captcha, but no toast is shown unless the code is
        // 13 or 12.
        if (sdkResponse.code == 13 || sdkResponse.code == 12 || checkCaptcha == 1) {
            ThreadPools.postToMain(new TicketRetryTask(this, captchaGarnisher));
            if (sdkResponse.code == 13) {
                ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
            } else if (sdkResponse.code == 12) {
                ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
            }
        } else if (sdkResponse.code == 139 || sdkResponse.code == 140) {
            // The captcha view is shown again only when it was already
            // visible.
            if (AccountTicketLoginFragment.getCaptchaLayout(this.fragment).getVisibility() == View.VISIBLE) {
                ThreadPools.postToMain(new TicketSmsSendTask(this, captchaGarnisher));
            }
            if (SwitchConfig.isEnabled("disableSmsCode")) {
                if (this.fragment.isAdded()) {
                    ToastAndAssetUtil.showToast(this.fragment.getActivity().getString(R.string.account_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
                }
            } else {
                // isNeedCaptcha is false here, and arg1 is set to 1 on the args passed to the SMS
                // send page.
                JSONObject smsArgs = new JSONObject();
                try {
                    smsArgs.put("phonenum", userInfo.phone);
                    smsArgs.put("isNeedCaptcha", false);
                } catch (JSONException e) {
                }
                FragmentArgs fragmentArgs = new FragmentArgs();
                fragmentArgs.arg1 = 1;
                fragmentArgs.data = smsArgs.toString();
                Bundle bundle = new Bundle();
                bundle.putParcelable("fragment_args", fragmentArgs);
                this.fragment.startFragment(AccountSMSCodeSendFragment.class, bundle);
                ToastAndAssetUtil.showToast(sdkResponse.msg, ToastAndAssetUtil.ToastType.sigh);
            }
        } else {
            ToastAndAssetUtil.showToast(sdkResponse.msg, ToastAndAssetUtil.ToastType.sigh);
        }
        // Reached by every failure branch, including the disabled-SMS one.
        AccountManager.getInstance();
        AccountManager.setLoginState(Constants.LoginState.UNLOGINED, userInfo.loginSource, false);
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
