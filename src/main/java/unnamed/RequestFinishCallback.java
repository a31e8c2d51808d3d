/*
 * Request listener for the gift assign call made by GiftDialogHelper.requestGiftAssign. It
 * dismisses the spinning dialog only when index is 1, then passes the result Bundle, or the error
 * code and message, to the LoadCallback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class RequestFinishCallback implements RequestManager.RequestListener {

	final int index;
	final SpinningDialog spinningDialog;
	final LoadCallback callback;

	RequestFinishCallback(int index, SpinningDialog spinningDialog, final LoadCallback callback) {
		this.index = index;
		this.spinningDialog = spinningDialog;
		this.callback = callback;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// For any other index, the dialog stays open for the caller to handle; RetryDialogCallback
		// passes a null dialog.
		if (index == 1) {
			UiHelper.dismissDialog(this.spinningDialog);
		}
		// callback is used without a null check, so callers must supply one.
		this.callback.onSuccess(resultData);
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String msg) {
		if (index == 1) {
			UiHelper.dismissDialog(this.spinningDialog);
		}
		this.callback.onError(errorCode, msg);

	}

}
