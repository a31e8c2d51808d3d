/*
 * Posted three seconds after the download popup is dismissed. Unless an AnimationToast is already
 * showing, it starts a background GiftCheckRunnable for the same popup.
 */
package unnamed;

final class DelayedShowRunnable implements Runnable {
    final DismissTimeoutRunnable parent;

    DelayedShowRunnable(DismissTimeoutRunnable dismissTimeoutRunnable) {
        this.parent = dismissTimeoutRunnable;
    }

    public final void run() {
        if (!AnimationToast.isShowing()) {
            ThreadPools.execute(new GiftCheckRunnable(this.parent.popup));
        }
    }
}
