/*
 * Adds an application reference and window setup to the generic dialog fragment, plus a way to
 * show itself through a hosting activity.
 */
package cn.brivovia.framework.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.Environment;

public class BaseDialogFragment extends cn.brivovia.genericframework.ui.BaseDialogFragment {

	public BrivoViaClientApplication	application;

	public final Environment getEnvironment3(){
		return environment;
	}

	public BaseDialogFragment(){
		this.application = BrivoViaClientApplication.getInstance();
	}

	/**
	 * Needs an existing dialog, since getDialog is used without a null check.
	 */
	public final void setupDialogWindow(){
		final Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(STYLE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * The activity must be a BaseActivityWrapper, or the cast throws ClassCastException.
	 */
	public final void showInActivity(Activity activity) {
		((BaseActivityWrapper) activity).showDialogFragment(this);
	}

}
