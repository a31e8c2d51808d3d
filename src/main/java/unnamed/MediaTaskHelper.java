/*
 * Cancels the manager's active future with interruption allowed, then clears the field. Transfers
 * still waiting in the upload and download queues are left in place.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * Stops the media transfer that is running.
 */
public final class MediaTaskHelper {
    public static void cancelAll() {
        MediaTaskManager manager = MediaTaskManager.getInstance();
        Future<?> task = manager.activeTask;
        if (task != null) {
            task.cancel(true);
            manager.activeTask = null;
        }
    }
}
