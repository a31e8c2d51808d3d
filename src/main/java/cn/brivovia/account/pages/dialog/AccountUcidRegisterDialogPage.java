/*
 * Runs the password registration dialog page. It reuses a cached view, sets the title and button
 * text, hides the captcha section and posts registerCheckEmptyTask to the main thread. The
 * register button, and the key listeners on the password and captcha fields through
 * triggerRegister, lead to register(). That method checks the input and starts a register request
 * whose callback receives the page, the loading dialog and the password.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.pages.view.AccountBottomLayout;

import jiuyou.gx.R;

import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.ToastAndAssetUtil;
import unnamed.ToastAndAssetUtil.ToastType;
import unnamed.Constants;
import unnamed.RegisterParams;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;
import unnamed.UserSession;
import unnamed.registerCheckEmptyTask;
import unnamed.registerEnterKeyListener;
import unnamed.RegisterDialogResultCallback;
import unnamed.registerSubmitKeyListener;

public class AccountUcidRegisterDialogPage extends BaseAccountDialogFragment
		implements View.OnClickListener {

	private LinearLayout captchaLayout;           // 验证码容器
	private EditText captchaEditText;             // 验证码输入框
	private EditText passwordEditText = null;

	private void register() {
		String password = passwordEditText.getText()
				.toString();
		String captcha = this.captchaEditText.getText().toString();
		boolean verifySucceed = true;
		// 验证密码是否有效
		if (StringUtil.isBlank(password) || UiHelper.isValidPassword(password) == false) {
			ToastAndAssetUtil.showToast("密码要求6~20位之间", ToastType.sigh);
			verifySucceed = false;
		}
		if (verifySucceed) {
			// isShown is true only when the field and all its ancestors are visible, so hiding
			// captchaLayout is enough to make the captcha optional. An empty captcha is still sent
			// while the field is hidden.
			if (captchaEditText.isShown() && captcha.length() == 0) {
				ToastAndAssetUtil.showToast("请输入验证码", ToastType.sigh);
			} else {
				// Without an attached activity, neither the loading dialog nor the request is
				// created.
				if (getActivity() != null) {

					SpinningDialog spinningDialog = UiHelper
							.createLoadingDialog(getActivity(), "正在轻松注册...");
					RegisterDialogResultCallback registerCallback = new RegisterDialogResultCallback(
							this, spinningDialog, password);
					RegisterParams registerParams = new RegisterParams();
					registerParams.password = password;
					registerParams.captcha = captcha;
					TaskLauncher.runRegisterRequest(registerParams, registerCallback);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused with its captured layout params; contentView must
		// be set before the base call binds the close button.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.account_ucid_register_dialog_page, container,
					false);
			cachedLayoutParams = contentView.getLayoutParams();
		} else {
			if (cachedLayoutParams != null) {
				contentView.setLayoutParams(cachedLayoutParams);
			}
		}
		StatManager.getInstance().recordEvent("btn_accountdlg",
				"all_all", "zc");
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView dialogTitleTextView = (TextView) findViewSafe(R.id.account_dialog_title);
		dialogTitleTextView.setText(R.string.account_password_register);
		findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
		findViewSafe(R.id.account_ucidregister_register_button)
				.setOnClickListener(this);
		((AccountBottomLayout) findViewSafe(R.id.account_bottom_layout))
				.setLoginMode(2, 1, true);
		passwordEditText = (EditText) findViewSafe(R.id.account_ucidregister_password_edittext);
		passwordEditText.setOnKeyListener(new registerEnterKeyListener(this));
		captchaLayout = ((LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout));
		// Starts hidden; register() demands a captcha only once it is visible.
		captchaLayout.setVisibility(View.GONE);
		captchaEditText = ((EditText) findViewSafe(R.id.account_captcha_edittext));
		findViewSafe(R.id.account_ucidregister_password_linearlayout)
				.setVisibility(View.VISIBLE);
		((Button) findViewSafe(R.id.account_ucidregister_register_button))
				.setText(R.string.complete_register);
		captchaEditText.setOnKeyListener(new registerSubmitKeyListener(this));
		// Posted rather than run, so it executes after the current setup on the main thread has
		// finished.
		ThreadPools.postToMain(new registerCheckEmptyTask(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.account_dialog_close:
			AccountState.getInstance()
					.getAccountInfo();
			// The base onClick has already hidden the keyboard and finished the activity; this
			// step only drops the state to UNLOGINED when there is no valid session.
			if(UserSession.isSessionValid() == false){
				AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);	
			}

			break;
		case R.id.account_ucidregister_register_button:
			StatManager.getInstance().recordEvent("btn_signup",
					"all_all", "zh");
			register();
			break;
		}
	}

	/**
	 * Accessors for the helper listeners and tasks built with this page.
	 */
	public static LinearLayout getCaptchaLayout(AccountUcidRegisterDialogPage page) {
		return page.captchaLayout;
	}

	public static EditText getPasswordEditText(AccountUcidRegisterDialogPage page) {
		return page.passwordEditText;
	}

	public static void triggerRegister(AccountUcidRegisterDialogPage page) {
		page.register();
	}
}
