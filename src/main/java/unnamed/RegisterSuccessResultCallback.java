/*
 * Handles the sign-in that runs from the registration-success page. The spinner dialog is shown on
 * start and dismissed on finish.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterSuccFragment;

public final class RegisterSuccessResultCallback implements TaskListener{

	final AccountUcidRegisterSuccFragment fragment;
	final SpinningDialog callback;
	
	public RegisterSuccessResultCallback(AccountUcidRegisterSuccFragment fragment, SpinningDialog dialog) {
		
		this.fragment = fragment;
		this.callback = dialog;
	}
	
	@Override
	public final void onProgress(Object data, Object loginRequest) {
            SdkResponse response = (SdkResponse)data;
            AccountUserInfo request = (AccountUserInfo)loginRequest;
            // Results that arrive after the fragment has left its activity are dropped entirely,
            // including the login state update.
            if (fragment.isAdded()) {
                if (response.success) {
                    // Success turns off auto-login and clears dialog mode if a login is in
                    // progress. It then blocks back on the page, marks the user logged in for the
                    // request's login source and closes the activity.
                    LoginFacade.disableAutoLogin();
                    if (LoginFacade.getLoginInProgress()) {
                        LoginFacade.setDialogMode(false);
                    }

                    AccountUcidRegisterSuccFragment.disallowBack(fragment);
                    AccountManager.getInstance();
                    AccountManager.setLoginState(Constants.LoginState.LOGINED, request.loginSource, false);
                    fragment.getActivity().finish();
                } else {
                    // Only code 101 gets the fixed wrong-password toast; every other failure shows
                    // the server message.
                    if (response.code != 13 && response.code != 12 && response.code == 101) {
                        ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
                    } else {
                        ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    }

                    AccountManager.getInstance();
                    // Any failure marks the user logged out for the request's login source.
                    AccountManager.setLoginState(Constants.LoginState.UNLOGINED, request.loginSource, false);
                }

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
