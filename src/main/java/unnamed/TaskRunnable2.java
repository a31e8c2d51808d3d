package unnamed;

/**
 * Runnable that shows the dialog with its animation. It can be posted so the dialog is shown
 * later.
 */
final class TaskRunnable2 implements Runnable {
    final SpinningDialog task;

    TaskRunnable2(SpinningDialog taskx) {
        this.task = taskx;
    }

    public void run() {
        task.showWithAnimation();
    }

}
