/*
 * When run, dismisses the given SpinningDialog with its animation, and does nothing if it was
 * built with null.
 */
package unnamed;

final class NullSafeRunnable implements Runnable {
    final SpinningDialog callback;

    NullSafeRunnable(SpinningDialog spinningDialog) {
        callback = spinningDialog;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.dismissWithAnimation();
        }
    }
}
