/*
 * Dialog action that re-sends the gift assign request with the same gift id, index and callback,
 * but without a spinning dialog.
 */
package unnamed;

public final class RetryDialogCallback implements MessageDialog.ActionCallback {

	final String giftId;
	final int index;
	final LoadCallback callback;

	public RetryDialogCallback(String giftId, int index, LoadCallback callback) {
		this.giftId = giftId;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public void onAction() {
		GiftDialogHelper.requestGiftAssign(giftId, index, null, callback);
	}
}
