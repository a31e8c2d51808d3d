/*
 * Shows the account number and password of a newly registered account, read from a JSON string in
 * the "fragment_args" bundle entry, and offers a login button, a licence link and back handling.
 * The login button sends a login request with those two values through TaskLauncher to a
 * RegisterSuccessResultCallback with a loading dialog. While backAllowed is true, back acts
 * normally; after disallowBack it finishes the current activity instead.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.RegisterSuccessResultCallback;
import unnamed.SpinningDialog;
import unnamed.SuccessBackHandler;
import unnamed.TaskLauncher;
import unnamed.UiHelper;
import unnamed.AccountUserInfo;

public class AccountUcidRegisterSuccFragment extends BaseAccountFragment
		implements View.OnClickListener {

	private String ucid;

	private String password;

	private SubToolBar headerBar;

	/**
	 * Starts true; only disallowBack changes it, and nothing here sets it back to true.
	 */
	private boolean backAllowed;

	public AccountUcidRegisterSuccFragment() {
		this.backAllowed = true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		if (this.contentView == null) {
			this.contentView = inflater.inflate(
					R.layout.account_ucid_registersucc_page,
					container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.headerBar = (SubToolBar) this
				.findViewSafe(R.id.header_bar);
		this.headerBar.setTitle("注册成功");
		this.headerBar.listener = new SuccessBackHandler(this);
		this.findViewSafe(R.id.account_ucidregistersucc_login_button).setOnClickListener(this);
		this.findViewSafe(R.id.account_ucidregistersucc_licence_textview).setOnClickListener(this);
		final Bundle data = this.getBundleArguments();
		// Without "fragment_args", ucid and password stay null and the login button does nothing.
		if (data != null && data.containsKey("fragment_args")) {
			final FragmentArgs args = (FragmentArgs) data
					.getParcelable("fragment_args");
			try {
				final JSONObject registerResult = new JSONObject(
						args.data);
				// getString throws if a key is missing. If "ucid" is read but "password" is
				// missing, ucid is set while password stays null and neither box is filled; the
				// exception is only logged.
				this.ucid = registerResult.getString("ucid");
				this.password = registerResult.getString("password");
				final EditText accountEdit = (EditText) this
						.findViewSafe(R.id.account_ucidregistersucc_account_edittext);
				final EditText passowrdEdit = (EditText) this
						.findViewSafe(R.id.account_ucidregistersucc_password_edittext);
				accountEdit.setText(this.ucid);
				passowrdEdit.setText(this.password);
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.account_ucidregistersucc_login_button:
			// Both values must be non-empty, or the tap is ignored.
			if (TextUtils.isEmpty(this.ucid)
					|| TextUtils.isEmpty(this.password)) {
				break;
			}
			final SpinningDialog loadingDialog = UiHelper
					.createLoadingDialog(this.getActivity(),
							"正在轻松登录...");
			final RegisterSuccessResultCallback callback = new RegisterSuccessResultCallback(
					this, loadingDialog);
			// Uses the same field mapping as the login page: account in phone and password in
			// token. The captcha slot is null, errorCode is 0 and attemptCount is 1.
			final AccountUserInfo userInfo = new AccountUserInfo();
			userInfo.phone = this.ucid;
			userInfo.loginType = 0;
			userInfo.token = this.password;
			userInfo.isBound = true;
			userInfo.needsCaptcha = true;
			userInfo.nickname = null;
			userInfo.errorCode = 0;
			userInfo.loginSource = 1;
			userInfo.attemptCount = 1;
			TaskLauncher.runLoginRequest(userInfo, callback);
			break;
		case R.id.account_ucidregistersucc_licence_textview:
			this.startFragment(AccountLicenceFragment.class);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When back is blocked, the whole current activity is finished instead of going back one
		// page.
		if (this.backAllowed) {
			super.onBackPressed();
		} else {
			this.getEnvironment().getCurrentActivity().finish();
		}
	}

	/**
	 * Turns off normal back handling for the rest of this fragment's life; always returns false.
	 */
	public static boolean disallowBack(
			final AccountUcidRegisterSuccFragment aucid) {
		aucid.backAllowed = false;
		return false;
	}
	
}
