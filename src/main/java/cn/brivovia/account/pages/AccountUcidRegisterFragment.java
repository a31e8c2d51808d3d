/*
 * Runs the account registration page: the layout is inflated once, and each onViewCreated call
 * wires the header, the register button, the password key listener and the hidden captcha row,
 * then posts a focus runnable. register checks the password and, if the captcha box is shown, the
 * captcha. It then opens a loading dialog and sends the password and captcha through TaskLauncher
 * to a RegisterResultCallback, which also receives the password. Helper classes reach the fields
 * and register through the static methods.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.ToastAndAssetUtil;
import unnamed.FocusRunnable;
import unnamed.RegisterBackHandler;
import unnamed.RegisterKeyListener;
import unnamed.RegisterParams;
import unnamed.RegisterResultCallback;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UiHelper;

public class AccountUcidRegisterFragment extends BaseAccountFragment implements
		View.OnClickListener {

	private LinearLayout captchaSection;

	private EditText captchaEdit;

	private EditText passwordEdit = null;

	private SubToolBar headerBar;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		if (this.contentView == null) {
			this.contentView = inflater.inflate(
					R.layout.account_ucid_register_page, container,
					false);
		}
		// Recorded on every onCreateView call, even when the inflated view is reused.
		StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.headerBar = (SubToolBar) this
				.findViewSafe(R.id.header_bar);
		this.headerBar.setTitle("注册UC号");
		this.headerBar.listener = new RegisterBackHandler(this);
		this.findViewSafe(R.id.account_ucidregister_register_button).setOnClickListener(this);
		this.passwordEdit = (EditText) this.findViewSafe(
				R.id.account_ucidregister_password_edittext);
		this.passwordEdit.setOnKeyListener(new RegisterKeyListener(this));
		this.captchaSection = (LinearLayout) this
				.findViewSafe(R.id.account_section_captcha_linearlayout);
		this.captchaSection.setVisibility(View.GONE);
		this.captchaEdit = (EditText) this.findViewSafe(R.id.account_captcha_edittext);
		ThreadPools.postToMain(new FocusRunnable(this));
		final AccountBottomLayout bottom = (AccountBottomLayout) this
				.findViewSafe(R.id.account_bottom_layout);
		// Unlike the login page, this wiring runs on every view creation, not only the first.
		bottom.setLoginMode(2, 1, false);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.account_ucidregister_register_button:
			StatManager.getInstance().recordEvent("btn_signup", "all_all", "zh");
			this.register();
			break;
		}
	}

	private void register() {
		final String passWord = this.passwordEdit.getText().toString();
		final String captcha = this.captchaEdit.getText()
				.toString();
		// A blank password and one rejected by isValidPassword get the same toast.
		if (StringUtil.isBlank(passWord)
				|| !UiHelper.isValidPassword(passWord)) {

			ToastAndAssetUtil.showToast("密码要求6~20位之间", ToastAndAssetUtil.ToastType.sigh);
		} else {
			// isShown is false while any parent is hidden, so the captcha is required only once
			// its row has been made visible.
			if (this.captchaEdit.isShown()) {
				if (captcha.length() == 0) {
					ToastAndAssetUtil.showToast("请输入验证码", ToastAndAssetUtil.ToastType.sigh);
					return;
				}
			}
			final SpinningDialog loadingDialog = UiHelper
					.createLoadingDialog(this.getActivity(),
							"正在轻松注册...");
			// The password is passed to the callback as well as being put into the request
			// parameters.
			final RegisterResultCallback callback = new RegisterResultCallback(
					this, loadingDialog, passWord);
			final RegisterParams params = new RegisterParams();
			params.password = passWord;
			params.captcha = captcha;
			TaskLauncher.runRegisterRequest(params, callback);
		}
	}

	/**
	 * Lets key listeners and other helpers start registration.
	 */
	public static void triggerRegister(final AccountUcidRegisterFragment aucid) {
		aucid.register();
	}

	public static EditText getPasswordEdit(final AccountUcidRegisterFragment aucid) {
		return aucid.passwordEdit;
	}

	public static BrivoViaClientApplication getGameApplication(
			final AccountUcidRegisterFragment aucid) {
		return aucid.app;
	}

	public static LinearLayout getCaptchaSection(
			final AccountUcidRegisterFragment aucid) {
		return aucid.captchaSection;
	}
	
}
