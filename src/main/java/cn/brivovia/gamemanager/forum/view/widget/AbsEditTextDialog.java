/*
 * Builds a dialog with a title, an optional tips line, one text input and OK/Cancel buttons,
 * taking every label from the fragment arguments under the KEY_ constants. onCreateView fills the
 * views; onClick records which button was pressed in resultBundle, passes it to onResult, hides
 * the keyboard and dismisses. Subclasses check the input in their own onClick and then call this
 * one, so anything they put in resultBundle is delivered with the button code.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.DialogFocusRunnable;
import unnamed.ToastUtil;

public class AbsEditTextDialog extends BaseDialogFragment implements View.OnClickListener {

	protected Bundle resultBundle = new Bundle();

	public static String KEY_HINT_TEXT = "hint_text";
	public static String KEY_TIPS_TEXT = "tips_text";
	public static String KEY_OK_TEXT = "ok_text";
	public static String KEY_CANCEL_TEXT = "cancel_text";
	public static String KEY_TITLE_TEXT = "title_text";

	protected TextView okButton;
	private TextView cancelButton;
	private TextView titleView;
	public ClearEditText inputEditText;
	private TextView tipsView;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getBundleArguments();
		String tipsText = bundle.getString(KEY_TIPS_TEXT);
		String okText = bundle.getString(KEY_OK_TEXT);
		String cancelText = bundle.getString(KEY_CANCEL_TEXT);
		String hintText = bundle.getString(KEY_HINT_TEXT);
		String titleText = bundle.getString(KEY_TITLE_TEXT);

		rootView = inflater.inflate(R.layout.forum_abs_dialog, container, false);
		tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
		cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (TextView) rootView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.dialog_title);
		inputEditText = (ClearEditText) rootView.findViewById(R.id.edit_content);

		// Each label is applied only when its argument is non-empty; a missing or empty value
		// leaves the layout's own text, and the tips view is made visible only when tips text is
		// given.
		if (!TextUtils.isEmpty(tipsText)) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(tipsText);
		}
		if (!TextUtils.isEmpty(hintText)) {
			inputEditText.setHint(hintText);
		}
		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}
		if (!TextUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
		}
		// Posted to the view's queue, so DialogFocusRunnable runs after onCreateView has returned
		// the view.
		rootView.post(new DialogFocusRunnable(this));
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// bundle_data is 0 for Cancel and 1 for OK; a click on any other view keeps the
			// earlier value and still closes the dialog.
			resultBundle.putInt("bundle_data", 0);
			break;
		case R.id.btn_ok:
			resultBundle.putInt("bundle_data", 1);
			break;
		}
		onResult(resultBundle);
		ToastUtil.hideKeyboard(BrivoViaClientApplication.getInstance(), v.getWindowToken());
		dismiss();
	}
}
