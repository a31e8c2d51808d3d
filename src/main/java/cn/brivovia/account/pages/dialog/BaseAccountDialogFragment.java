package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.DialogAccountActivity;

import jiuyou.gx.R;

import unnamed.LoginFacade;
import unnamed.UiHelper;

public abstract class BaseAccountDialogFragment extends BaseFragmentWrapper
		implements View.OnClickListener {

	public ViewGroup.LayoutParams cachedLayoutParams;

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.account_dialog_close:
			UiHelper.hideKeyboard(contentView);
			if(getActivity()!=null) {
				getActivity().finish();
			}
			break;

		}
	}

	@Override
	public Class getHostActivity() {
		return DialogAccountActivity.class;
	}
	@Override
	public void onCreate(Bundle paramBundle) {
		if (LoginFacade.getLoginInProgress()) {
			LoginFacade
					.setDialogMode(true);
		}
		super.onCreate(paramBundle);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		if (contentView != null) {
			contentView.findViewById(R.id.account_dialog_close)
					.setOnClickListener(this);
		}
		return super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);
	}


	protected final boolean isPageAlive() {
		return this.isAdded() && this.getActivity() != null
				&& !this.getActivity().isFinishing();
	}
}
