/*
 * An eager singleton holding two queues of waiting transfers and the Future of the single running
 * transfer. Each queue keeps insertion order in a LinkedHashMap and is guarded by its own monitor
 * through synchronized methods. activeTask is a plain public field that other code, such as
 * MediaTaskHelper, sets and clears.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.Future;

/**
 * The IM media transfers (voice and image files): queued uploads and downloads, and the one running.
 */
public final class MediaTaskManager {
    private static final MediaTaskManager instance = new MediaTaskManager();

    public final TaskQueue uploadQueue = new TaskQueue();
    public final TaskQueue downloadQueue = new TaskQueue();
    public Future<?> activeTask;

    public static MediaTaskManager getInstance() {
        return instance;
    }

    /**
     * Waiting transfers by task id.
     */
    public static final class TaskQueue {
        final LinkedHashMap<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();

        /**
         * Drops the waiting task with the id; -1 drops every waiting task.
         */
        public final synchronized void cancel(int id) {
            // Because -1 means all tasks, no real task can use -1 as its id. Removing an id that
            // is not queued does nothing.
            if (id == -1) {
                tasks.clear();
            } else {
                tasks.remove(id);
            }
        }
    }
}
