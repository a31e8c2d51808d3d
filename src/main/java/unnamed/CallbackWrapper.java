/*
 * Turns an animator end callback into a ready notification: when the animation ends, the listener
 * receives the outer delegate.
 */
package unnamed;

final class CallbackWrapper implements AnimationDelegate.AnimatorBase.AnimatorEndCallback {

	final AnimationDelegate outer;
	final AnimationDelegate.AnimatorReadyListener listener;
	
	CallbackWrapper(AnimationDelegate outer, AnimationDelegate.AnimatorReadyListener listener) {
        this.outer = outer;
        this.listener = listener;
	}
	
	@Override
	public final void onEnd() {
		listener.onReady(outer);
	}
}
