/*
 * Shows the account and password of a just-registered account and lets the user log in with them
 * or open the licence page. The values arrive as a JSON string inside the FragmentArgs stored
 * under "args" in the bundle arguments. onViewCreated parses them into the ucid and password
 * fields and shows them in two edit texts. The login button then sends them through TaskLauncher
 * with RegisterSuccLoginCallback and a loading dialog.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountLicenceFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountGlobals;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.Constants;
import unnamed.Logger;
import unnamed.SpinningDialog;
import unnamed.TaskLauncher;
import unnamed.UiHelper;
import unnamed.UserSession;
import unnamed.AccountUserInfo;
import unnamed.RegisterSuccLoginCallback;

public class AccountUcidRegisterSuccDialogPage extends
		BaseAccountDialogFragment implements View.OnClickListener {

	private String ucid;
	private String password;
	private boolean firstLaunch = true;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.account_ucid_registersucc_dialog_page,
					container, false);
			cachedLayoutParams = contentView.getLayoutParams();
		} else {
			if (cachedLayoutParams != null) {
				contentView.setLayoutParams(cachedLayoutParams);
			}
		}

		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView dialogTitleTextView = (TextView) findViewSafe(R.id.account_dialog_title);
		dialogTitleTextView.setText(R.string.register_successed);

		findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
		findViewSafe(R.id.account_ucidregistersucc_login_button)
				.setOnClickListener(this);
		findViewSafe(R.id.account_ucidregistersucc_licence_textview)
				.setOnClickListener(this);
		Bundle arguments = this.getBundleArguments();
		if (arguments != null) {
			// Missing "ucid" or "password" keys yield empty strings from optString, while a parse
			// failure is only logged and leaves both fields null. In either case the login button
			// does nothing, because it needs both values to be non-empty.
			if (arguments.containsKey("args")) {
				FragmentArgs fragmentArgs = (FragmentArgs) arguments
						.getParcelable("args");
				try {
					JSONObject registerResult = new JSONObject(
							fragmentArgs.data);
					ucid = registerResult.optString("ucid");
					password = registerResult.optString("password");
					((EditText) findViewSafe(R.id.account_ucidregistersucc_account_edittext))
							.setText(ucid);
					((EditText) findViewSafe(R.id.account_ucidregistersucc_password_edittext))
							.setText(password);
				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.account_dialog_close:
			AccountState.getInstance()
					.getAccountInfo();
			if(UserSession.isSessionValid() == false){
				AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);	
			}
			break;
		case R.id.account_ucidregistersucc_login_button:

			// Clicks that arrive after the page is detached, or while its activity is finishing,
			// are dropped.
			if (!isPageAlive()) {
				return;
			}
			if (!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(password)) {
				SpinningDialog dialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");

				RegisterSuccLoginCallback loginCallback = new RegisterSuccLoginCallback(this, dialog);
				// Same request shape as the password login page, except the captcha slot nickname
				// is null, errorCode is 0 and attemptCount is 1.
				AccountUserInfo userInfo = new AccountUserInfo();
				userInfo.phone = ucid;
				userInfo.loginType = 0;
				userInfo.token = password;
				userInfo.isBound = true;
				userInfo.needsCaptcha = true;
				userInfo.nickname = null;
				userInfo.errorCode = 0;
				userInfo.loginSource = 1;
				userInfo.attemptCount = 1;
				TaskLauncher.runLoginRequest(userInfo, loginCallback);	
			}
			break;
			
		case R.id.account_ucidregistersucc_licence_textview:
			if (!isPageAlive()) {
				return;
			}
			FrameworkFacade.getInstance().getEnvironment()
					.startFragment(AccountLicenceFragment.class.getName(),
							null, false, 2);
			break;
		}
	}

	/**
	 * Clears the global AccountGlobals.isFirstLaunch flag; the page argument is not read.
	 */
	public static void clearFirstLaunch(AccountUcidRegisterSuccDialogPage page) {
		AccountGlobals.isFirstLaunch = false;
	}
}
