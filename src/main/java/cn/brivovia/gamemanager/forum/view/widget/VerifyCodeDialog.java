/*
 * Asks the user to type a captcha shown as an image. The captcha_key argument drives
 * CaptchaLoader, whose callback receives this dialog; loading happens once on create and again on
 * each tap of the image. OK accepts only a four-character entry and returns it as user_enter with
 * bundle_data 1, while Cancel returns bundle_data 0; both hide the keyboard and dismiss.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.CaptchaLoader;
import unnamed.ToastUtil;
import unnamed.VerifyCodeCaptchaCallback;
import unnamed.VerifyCodeRefreshRunnable;

public class VerifyCodeDialog extends BaseDialogFragment implements View.OnClickListener {
	protected Bundle resultBundle = new Bundle();
	protected TextView okButton;
	private TextView cancelButton;
	private TextView titleView;
	private ImageView codeImageView;
	public ClearEditText codeEditText;
	private TextView tipsView;
	private View rootView;

	/**
	 * Read from the arguments in onCreateView; while it is null or empty, refreshCaptcha loads
	 * nothing and the image stays as the layout leaves it.
	 */
	private String captchaKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getBundleArguments();
		captchaKey = bundle.getString("captcha_key");

		rootView = inflater.inflate(R.layout.forum_verify_code_dialog, container, false);
		tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
		cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (TextView) rootView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.dialog_title);
		codeEditText = (ClearEditText) rootView.findViewById(R.id.edit_content);
		codeImageView = (ImageView) rootView.findViewById(R.id.iv_code);


		titleView.setText(R.string.forum_enter_verify_code);

		codeImageView.setOnClickListener(this);
		refreshCaptcha();
		// Posted to the view's queue, so VerifyCodeRefreshRunnable runs after onCreateView has
		// returned and after the direct load above has started.
		rootView.post(new VerifyCodeRefreshRunnable(this));
		return rootView;
	}

	/**
	 * 获取验证码
	 */
	private void refreshCaptcha() {
		if (!TextUtils.isEmpty(captchaKey)) {
			CaptchaLoader.loadForumCaptcha(captchaKey, new VerifyCodeCaptchaCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			resultBundle.putInt("bundle_data", 0);
			onResult(resultBundle);
			ToastUtil.hideKeyboard(BrivoViaClientApplication.getInstance(), v.getWindowToken());
			dismiss();
			break;
		case R.id.btn_ok:
			String codeString = codeEditText.getText().toString();
			// Exactly four characters are required; for example "12a4" passes, while "123" or
			// "12345" shows the format toast and leaves the dialog open for another try.
			if (!TextUtils.isEmpty(codeString) && codeString.length() == 4) {
				resultBundle.putInt("bundle_data", 1);
				resultBundle.putString("user_enter", codeString);
				onResult(resultBundle);
				ToastUtil.hideKeyboard(BrivoViaClientApplication.getInstance(), v.getWindowToken());
				dismiss();
			} else{
				ToastUtil.showToast(R.string.forum_verify_code_format_error);
			}
			break;
		case R.id.iv_code:
			refreshCaptcha();
			break;
		}
	}

	/**
	 * Gives code outside the class access to the private image view.
	 */
	public static ImageView getCodeImageView(VerifyCodeDialog dailog) {
		return dailog.codeImageView;
	}
}
