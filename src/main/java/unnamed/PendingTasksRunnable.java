/*
 * Runs on the main thread and calls onReady on every queued non-null task in order. It then
 * empties the queue so each task runs once.
 */
package unnamed;

final class PendingTasksRunnable implements Runnable {

    final IpcManager manager;

    PendingTasksRunnable(IpcManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (ReadyCallback task : manager.pendingTasks) {
            if (task != null) {
                task.onReady();
            }
        }
        manager.pendingTasks.clear();
    }
}
