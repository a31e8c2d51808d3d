/*
 * Delayed task that clears the spanPressed flag on the shared SpanClickMovement when it runs.
 */
package unnamed;

final class ResetPressRunnable implements Runnable {
	final LinkSpan span;

	ResetPressRunnable(LinkSpan linkSpan) {
		span = linkSpan;
	}

	@Override
	public final void run() {
		SpanClickMovement.getInstance().spanPressed = false;
	}
}
