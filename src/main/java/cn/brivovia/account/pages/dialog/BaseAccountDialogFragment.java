/*
 * Base class for the account dialog pages. It hosts them in DialogAccountActivity, switches
 * LoginFacade to dialog mode when a login is in progress at creation, and handles the close button
 * by hiding the keyboard and finishing the activity. Subclasses inflate or reuse contentView
 * before calling its onCreateView, call its onClick first, and check isPageAlive before work that
 * needs an attached page.
 */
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

	/**
	 * Captured when a subclass first inflates contentView and reapplied when that view is reused.
	 */
	public ViewGroup.LayoutParams cachedLayoutParams;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so dialog mode is set before the base fragment's own setup.
		if (LoginFacade.getLoginInProgress()) {
			LoginFacade
					.setDialogMode(true);
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The close listener is bound on every view creation, including when a cached contentView
		// is reused.
		if (contentView != null) {
			contentView.findViewById(R.id.account_dialog_close)
					.setOnClickListener(this);
		}
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}


	protected final boolean isPageAlive() {
		// False once the fragment is detached, has no activity, or its activity is finishing.
		return this.isAdded() && this.getActivity() != null
				&& !this.getActivity().isFinishing();
	}
}
