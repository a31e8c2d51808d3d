/*
 * Phone registration page that sends an SMS code to the entered number. onViewCreated fills the
 * info line and the phone field from pending login data and from two kinds of fragment arguments,
 * and may reveal a captcha section. The submit button, or code given the fragment, calls
 * sendSmsCode. That method checks a feature switch, then the captcha while its section is shown,
 * then the phone format, before starting the request under a loading dialog.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginInfo;
import unnamed.LogUtil;
import unnamed.ToastAndAssetUtil;
import unnamed.CaptchaGarnisher;
import unnamed.LoginFacade;
import unnamed.LoginType;
import unnamed.Logger;
import unnamed.PhoneRegisterBackListener;
import unnamed.PhoneRegisterClearTask;
import unnamed.PhoneRegisterEnterListener;
import unnamed.PhoneRegisterSendCallback;
import unnamed.PhoneValidator;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.SwitchConfig;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;

public class AccountPhoneRegisterFragment extends BaseAccountFragment implements View.OnClickListener {

	private EditText phoneEdit;

	private EditText captchaEdit;

	private LinearLayout captchaSection;

	private SubToolBar toolBar;

	/**
	 * These static helpers give code outside the class access to sendSmsCode and to private views.
	 */
	public static void callSendSmsCode(AccountPhoneRegisterFragment fragment) {
		fragment.sendSmsCode();
	}

	public static EditText getPhoneEdit(AccountPhoneRegisterFragment fragment) {
		return fragment.phoneEdit;
	}

	public static LinearLayout getCaptchaSection(AccountPhoneRegisterFragment fragment) {
		return fragment.captchaSection;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.account_phone_register_page, container, false);
		}
		StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
		toolBar.listener = new PhoneRegisterBackListener(this);
		toolBar.setTitle(app.getString(R.string.phone_register));

		LoginInfo userInfo = LoginFacade.getPendingLogin();
		// The info line shows the pending login's avatarUrl text when it is non-empty and is
		// hidden otherwise; the arguments below can show it again.
		if (userInfo != null && !StringUtil.isEmpty(userInfo.avatarUrl)) {
			((TextView) findViewSafe(R.id.account_login_info)).setText(userInfo.avatarUrl);
		} else {
			((TextView) findViewSafe(R.id.account_login_info)).setVisibility(View.GONE);
		}
		Bundle bundle = getBundleArguments();
		if (bundle != null) {
			// The class loader must be set before getParcelable so the bundle can rebuild
			// FragmentArgs.
			bundle.setClassLoader(FragmentArgs.class.getClassLoader());
			if (bundle.containsKey("fragment_args")) {
				FragmentArgs fragmentArgs = bundle.getParcelable("fragment_args");
				// With arg1 equal to 1 the info line is made visible and its text is replaced by
				// data, overriding the pending-login text.
				if (fragmentArgs.arg1 == 1) {
					((TextView) findViewSafe(R.id.account_login_info)).setVisibility(View.VISIBLE);
					((TextView) findViewSafe(R.id.account_login_info)).setText(fragmentArgs.data);
				}
			}
		}

		findViewSafe(R.id.account_smscode_submit_button).setOnClickListener(this);

		AccountBottomLayout accountbottomlayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
		accountbottomlayout.setLoginMode(2, 2, false);

		captchaSection = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
		// The captcha section starts hidden, so sendSmsCode asks for a captcha only after
		// something makes it visible.
		captchaSection.setVisibility(View.GONE);

		phoneEdit = ((EditText) findViewSafe(R.id.account_smscodesend_phonenum_edittext));
		captchaEdit = (EditText) findViewSafe(R.id.account_captcha_edittext);

		phoneEdit.setOnKeyListener(new PhoneRegisterEnterListener(this));

		ThreadPools.postToMain(new PhoneRegisterClearTask(this));

		Bundle arguments = getBundleArguments();
		// "args" is a separate key from "fragment_args". arg1 of 0 means data is a plain phone
		// number to prefill, and arg1 of 1 means data is JSON.
		if (arguments != null && arguments.containsKey("args")) {
			FragmentArgs args = (FragmentArgs) arguments.getParcelable("args");
			if (args != null && args.arg1 == 0) {
				phoneEdit.setText(args.data);
			}
			if (args != null && args.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(args.data);
					LogUtil.debug("AccountSMSCodeSendPage", "onShown", json.toString());
					// optString and optBoolean return "" and false for missing keys. For example,
					// {"phonenum":"x"} prefills "x" and leaves the captcha hidden.
					String phoneNumber = json.optString("phonenum");
					boolean needCaptcha = json.optBoolean("isNeedCaptcha");
					phoneEdit.setText(phoneNumber);
					if (needCaptcha) {
						captchaSection.setVisibility(View.VISIBLE);
						// Loads a captcha for this phone number into the section that was just
						// made visible.
						new CaptchaGarnisher(captchaSection, phoneNumber, LoginType.SendSmsCode).refresh(phoneNumber);
					}
				} catch (JSONException exception) {
					Logger.error(exception);
				}
			}
		}
		// Focus ends on the phone field after any prefill.
		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.account_smscode_submit_button:
			sendSmsCode();
			break;
		default:
			break;
		}
	}

	private void sendSmsCode() {
		// The feature switch blocks sending before any input is read.
		if (SwitchConfig.isEnabled("disableSmsCode")) {
			ToastAndAssetUtil.showToast(getActivity().getString(R.string.account_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
		} else {
			String url = phoneEdit.getText().toString();
			String s1;
			if (captchaEdit == null) {
				s1 = "";
			} else {
				s1 = captchaEdit.getText().toString();
			}
			// A captcha is required only while its section is shown, and that check comes before
			// the phone format check.
			if (captchaSection.isShown() && StringUtil.isBlank(s1)) {
				ToastAndAssetUtil.showToast("请输入验证码！", ToastAndAssetUtil.ToastType.sigh);
			} else if (PhoneValidator.isValidPhone(url)) {
				SpinningDialog loadingdialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
				// url holds the phone number here. The request gets the phone, the captcha
				// (possibly empty) and a callback that holds the loading dialog.
				TaskLauncher.runQueryRequest(url, s1, new PhoneRegisterSendCallback(this, loadingdialog, url));
			} else {
				ToastAndAssetUtil.showToast("请输入正确的手机号码", ToastAndAssetUtil.ToastType.sigh);
			}
		}
	}

}
