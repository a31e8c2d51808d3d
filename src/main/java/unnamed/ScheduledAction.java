/*
 * Runnable that defers a call to owner.setImage with the given bitmap and flag until it is run.
 */
package unnamed;

final class ScheduledAction implements Runnable {
	final GestureView owner;
	final RotatedBitmap state;
	final boolean immediate;

	ScheduledAction(GestureView owner, RotatedBitmap state, boolean immediate) {
		this.owner = owner;
		this.state = state;
		this.immediate = immediate;
	}
	
	@Override
	public final void run() {
		owner.setImage(state, immediate);
	}
}
