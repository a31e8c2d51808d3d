/*
 * Reuses the edit-text dialog to ask for a vote count, limiting input to digits and two
 * characters, and checks the value against the limit argument before letting the base class report
 * OK.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

import unnamed.ToastUtil;

public class VoteCountDialog extends AbsEditTextDialog {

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
		// Checks run in order: empty, above limit, then not positive; each shows its own toast and
		// keeps the dialog open. With limit 5, "7" is refused and "03" is stored as input_result
		// "03".
		if (v.getId() == okButton.getId()) {
			if (TextUtils.isEmpty(inputEditText.getText().toString())) {
				ToastUtil.showToast(R.string.forum_vote_count_empty);
				return;
			}
			if (Integer.parseInt(inputEditText.getText().toString()) > this.getBundleArguments().getInt("limit")) {
				ToastUtil.showToast(R.string.forum_vote_count_more);
				return;
			}
			if (Integer.parseInt(inputEditText.getText().toString()) <= 0) {
				ToastUtil.showTextToast(BrivoViaClientApplication.getInstance().getString(R.string.forum_vote_count_must_positive, getBundleArguments().getInt("limit")));
				return;
			}
			resultBundle.putString("input_result", inputEditText.getText().toString());
			ToastUtil.hideKeyboard(BrivoViaClientApplication.getInstance(), v.getWindowToken());
		}
		// Cancel, and OK once the checks pass, both reach the base onClick, which adds bundle_data
		// and closes the dialog.
		super.onClick(v);
	}

}
