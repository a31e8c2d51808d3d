/*
 * Asks for a number of voting days in the shared edit-text dialog, accepting only two digits and
 * checking the value against the limit argument before the base class reports OK.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;

import unnamed.ToastUtil;

public class VoteDaysDialog extends AbsEditTextDialog {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputEditText.setMaxLength(2);
		okButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == okButton.getId()) {
			// The empty test comes first so parseInt never sees an empty string; all three
			// failures share one fixed message, and a missing limit reads as 0 from the Bundle,
			// which rejects every entry.
			if (TextUtils.isEmpty(inputEditText.getText().toString())
					|| Integer.parseInt(inputEditText.getText().toString()) > this.getBundleArguments().getInt("limit")
					|| Integer.parseInt(inputEditText.getText().toString()) <= 0) {
				ToastUtil.showTextToast("投票天数必须为1~99的正整数");
				return;
			}
			resultBundle.putString("input_result", inputEditText.getText().toString());
			ToastUtil.hideKeyboard(BrivoViaClientApplication.getInstance(), v.getWindowToken());
		}
		super.onClick(v);
	}

}
