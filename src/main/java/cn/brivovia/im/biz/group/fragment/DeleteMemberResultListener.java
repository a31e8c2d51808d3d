/*
 * On a successful result, sets an empty result bundle on the owning fragment, reached through the
 * action, and pops the page if it is in front. A failure leaves the page untouched.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.DeleteMemberAction;

/**
 * Result of the remove-member request started from the confirm dialog.
 */
public class DeleteMemberResultListener extends IResultListener {

	final DeleteMemberAction action;
	
	public DeleteMemberResultListener(DeleteMemberAction action) {
		this.action = action;
	}
	
	@Override
	public void onResult(Bundle resultData) {
		// Assumes a non-null bundle.
		if (resultData.getBoolean("result")) {
			// An empty result bundle marks the page as returning a change; the page is popped only
			// when it is in the foreground.
			this.action.owner.fragment.setResultBundle(Bundle.EMPTY);
			this.action.owner.fragment.popIfForeground();
		}
	}

}
