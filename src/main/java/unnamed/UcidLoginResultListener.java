package unnamed;

import android.view.View;
import cn.brivovia.account.pages.AccountUcidLoginFragment;

import org.json.JSONObject;

/**
 * Handles the login response, showing the spinner while the task runs.
 */
public final class UcidLoginResultListener implements TaskListener{

	final SpinningDialog callback;
	final AccountUcidLoginFragment fragment;
	
	public UcidLoginResultListener(AccountUcidLoginFragment fragment, SpinningDialog dialog) {
		
		this.fragment = fragment;
		this.callback = dialog;
	}
	
	@Override
	public final void onProgress(Object data, Object loginRequest) {
            SdkResponse response = (SdkResponse)data;
            AccountUserInfo request = (AccountUserInfo)loginRequest;
            JSONObject jsonData = response.data instanceof JSONObject ? (JSONObject)response.data : null;
            // Treated as 0 when the response carries no JSON object.
            int captchaFlag = jsonData != null ? jsonData.optInt("isCheckCaptcha", 0) : 0;
            CaptchaGarnisher captcha;
            if (response.success) {
                ToastAndAssetUtil.showToast("登录成功", ToastAndAssetUtil.ToastType.tick);
                LoginFacade.disableAutoLogin();
                if (LoginFacade.getLoginInProgress()) {
                    LoginFacade.setDialogMode(true);
                }

                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.LOGINED, request.loginSource, false);
                // The screen is closed only while the fragment is still attached to its activity.
                if (fragment.isAdded()) {
                    fragment.getActivity().finish();
                    StatManager statManager = StatManager.getInstance();
                    AccountState.getInstance().getAccountInfo();
                    statManager.recordEventFull("signinsuccess", "all_all", String.valueOf(UserSession.getUcid()), "zh");
                }
            } else {
            	captcha = new CaptchaGarnisher(AccountUcidLoginFragment.getCaptchaSection(fragment), request.phone, LoginType.Login);
                // Codes 13 and 12 or a server captcha flag of 1 show the captcha; any other
                // failure only shows a toast.
                if (response.code != 13 && response.code != 12 && captchaFlag != 1) {
                    if (response.code == 101) {
                        // A captcha already on screen is shown again for
                        // the retry.
                        if (AccountUcidLoginFragment.getCaptchaSection(fragment).getVisibility() == View.VISIBLE) {
                            ThreadPools.postToMain(new RetryCompleteRunnable(this, captcha));
                        }

                        // Wrong password: the saved password is dropped so the user has to retype
                        // it.
                        fragment.useSavedPassword = false;
                        fragment.setPassword("");
                        ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
                    } else {
                        ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    }
                } else {
                    // Posted to the main thread because showing the captcha changes views.
                    ThreadPools.postToMain(new CompleteRunnable(this, captcha));
                    if (response.code == 13) {
                        ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
                    } else if (response.code == 12) {
                        ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
                    }
                }

                // Every failure path marks the state unlogged and refreshes the history list.
                AccountManager.getInstance();
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, request.loginSource, false);
                AccountUcidLoginFragment.triggerHistoryRefresh(fragment);
            }
	}
	
	@Override
	public final void onStart() {
		 UiHelper.showDialog(callback);
	}
	
	@Override
	public final void onFinish() {
		 UiHelper.dismissDialog(callback);
	}
}
