/*
 * Wraps a SpinningDialog so that its showWithAnimation runs on whichever thread later calls run.
 */
package unnamed;

/**
 * Runnable that shows the dialog with its animation. It can be posted so the dialog is shown
 * later.
 */
final class SpinningDialogShowRunnable implements Runnable {
    final SpinningDialog task;

    SpinningDialogShowRunnable(SpinningDialog taskx) {
        this.task = taskx;
    }

    public void run() {
        task.showWithAnimation();
    }

}
