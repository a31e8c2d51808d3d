/*
 * Dialog action that does nothing, used where a button requires some callback.
 */
package unnamed;

final class NoOpCallback implements MessageDialog.ActionCallback {

	NoOpCallback() {
	}

	@Override
	public void onAction() {

	}

}
