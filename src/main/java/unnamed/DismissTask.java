package unnamed;

final class DismissTask implements Runnable {
	final CameraUtil.DialogEntry entry;

	DismissTask(CameraUtil.DialogEntry entry) {
		this.entry = entry;
	}

	@Override
	public final void run() {
		// The entry stops listening to the activity before the dialog is dismissed; dismiss is
		// skipped once the dialog has no window.
		entry.activity.removeListener(entry);
		if (entry.dialog.getWindow() != null) {
			entry.dialog.dismiss();
		}
	}
}
