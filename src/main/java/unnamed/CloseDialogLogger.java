/*
 * Dialog action that only writes a "Close dialog" log line.
 */
package unnamed;

public final class CloseDialogLogger implements MessageDialog.ActionCallback {
	@Override
	public void onAction() {
		Logger.log("Close dialog", new Object[0]);
	}
}
