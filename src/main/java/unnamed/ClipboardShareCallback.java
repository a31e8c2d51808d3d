/*
 * Main-thread step of the clipboard share: once the pool thread has filled the parameters, it
 * calls the owner's onShareDone with the owner's own parameter object.
 */
package unnamed;

final class ClipboardShareCallback implements Runnable {
    final ClipboardShareRunnable task;

    ClipboardShareCallback(ClipboardShareRunnable clipboardShareRunnable) {
        this.task = clipboardShareRunnable;
    }

    @Override
    public final void run() {
        this.task.owner.onShareDone(this.task.owner.shareParameter);
    }
}
