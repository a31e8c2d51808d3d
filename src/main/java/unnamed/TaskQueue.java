/*
 * Singleton FIFO that runs one QueueTask at a time. The insertion order of the LinkedHashMap keys
 * is the queue order, and only the head task is started; removing the head starts the next one.
 */
package unnamed;

import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TaskQueue {
    private static TaskQueue INSTANCE = null;
    public LinkedHashMap<QueueTask, Object> activeQueue = new LinkedHashMap<>();
    private Handler wakeupHandler = new Handler();

    public static TaskQueue getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TaskQueue();
        }
        return INSTANCE;
    }

    public final void enqueue(QueueTask queueTask) {
        this.activeQueue.put(queueTask, null);
        // A size of 1 means the queue was empty, so the new task starts now; later tasks wait
        // their turn. Re-adding a key that is already present keeps its place.
        if (this.activeQueue.size() == 1) {
            queueTask.start();
        }
    }

    public final void removeTask(QueueTask queueTask) {
        // Head status is read before removal; removing a task from the middle stops it but starts
        // nothing else.
        boolean wasHead = !this.activeQueue.isEmpty() && this.activeQueue.keySet().iterator().next().equals(queueTask);
        queueTask.stop();
        this.activeQueue.remove(queueTask);
        if (wasHead && !this.activeQueue.isEmpty()) {
            Iterator<Map.Entry<QueueTask, Object>> it = this.activeQueue.entrySet().iterator();
            if (it.hasNext()) {
                it.next().getKey().start();
            }
        }
    }

    public final void removeCurrent() {
        if (this.activeQueue != null && !this.activeQueue.isEmpty()) {
            Iterator<Map.Entry<QueueTask, Object>> it = this.activeQueue.entrySet().iterator();
            if (it.hasNext()) {
                removeTask(it.next().getKey());
            }
        }
    }
}
