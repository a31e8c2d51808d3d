/*
 * Receives the blacklist confirm dialog's buttons. Confirming records a stat event and sends the
 * blacklist-add request, whose reply goes to BlacklistAddCallback with this object as its parent;
 * the other button reports a declined result to the listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

final class BlacklistDialogCallback implements MessageBoxDialog.MessageBoxCallback {
	final RelationshipController controller;
	final Bundle args;
	final IResultListener listener;
	final String statA1;
	final String relation;

	BlacklistDialogCallback(RelationshipController controller, Bundle data, String a1, String relation, IResultListener callback) {
		this.controller = controller;
		this.args = data;
		this.statA1 = a1;
		this.relation = relation;
		this.listener = callback;
	}

	@Override
	public final void onResult(boolean success) {
		// The success flag is not read; any call here sends the request for the bundle's
		// targetUcid.
		long targetUcid = args.getLong("targetUcid");

		// 添加黑名单统计
		StatManager.getInstance().recordEvent("btn_cfmblack", statA1, relation);

		new BlacklistAddRequest(targetUcid).executeWithCallback(new BlacklistAddCallback(this, targetUcid));
	}

	/**
	 * 用户取消拉黑，通过listener反馈
	 */
	@Override
	public final void onPositiveClick() {
		// Code -1, an empty message and status -1 are built locally; unlike the request paths, no
		// targetUcid is put in the bundle.
		BlacklistResult result = new BlacklistResult(-1, "", -1);
		final Bundle data = new Bundle();
		data.putParcelable("key_bundle_relationship_result", result);
		data.putBoolean("result", false);

		if (null != listener) {
			listener.onResult(data);
		}
	}
}
