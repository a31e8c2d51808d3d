/*
 * Runs a batch of UploadTaskBase items with a bounded number in flight. start copies tasks into a
 * waiting queue and launches the first few. Each task reports through onTaskResult, which records
 * the outcome and pulls the next waiting task, so the number running never exceeds the starting
 * count. The instance lock guards waiting, results, total and failed, while callbacks and execute
 * run outside it. Tasks must be added before start, since start copies the list only once.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a batch of pictures, at most a given number at a time. Each result is reported; the
 * first failure stops the batch, and the batch end is reported once all pictures are up or one
 * failed.
 */
public final class PicUploadManager {

    /**
     * Receives progress from onTaskResult and start; it is called on whatever thread delivers the
     * task result, outside the manager's lock.
     */
    public interface Callback {
        /**
         * index is task.index and totalNum is the count copied by start; on a failure result is
         * passed through unchanged.
         */
        void onPicUploaded(boolean succeed, int index, int totalNum, UploadResult result);

        /**
         * results holds only successful results, in completion order rather than task order, and
         * is the manager's own list, not a copy.
         */
        void onAllPicsUploaded(boolean failed, List<UploadResult> results);

        void onPicCached(int picCount);
    }

    /** The batch; clearing it drops the results still to come. */
    public final List<UploadTaskBase> tasks = new ArrayList<UploadTaskBase>();
    /**
     * Null is allowed; it silences every report but uploads still proceed.
     */
    public Callback callback;
    /**
     * FIFO queue filled by start; startNext takes from the front, and a failure empties it so
     * nothing new starts.
     */
    private final List<UploadTaskBase> waiting = new ArrayList<UploadTaskBase>();
    private final List<UploadResult> results = new ArrayList<UploadResult>();
    /**
     * Batch size fixed at start; with zero tasks no upload ever runs, so onAllPicsUploaded never
     * fires.
     */
    private int total;
    /**
     * Once true, stays true: later results are ignored and no further tasks start.
     */
    private boolean failed;

    public final void addTask(UploadTaskBase task) {
        // Links the task back to this manager before it joins the batch.
        task.manager = this;
        tasks.add(task);
    }

    /**
     * Reports the number of prepared pictures, then starts maxRunning uploads (at least one); each
     * finished upload starts the next.
     */
    public final void start(int maxRunning) {
        synchronized (this) {
            total = tasks.size();
            waiting.addAll(tasks);
        }
        if (callback != null) {
            callback.onPicCached(total);
        }
        // Extra slots beyond the task count are harmless, since startNext does nothing on an empty
        // queue; for example 5 slots with 2 tasks start both, and the other 3 calls find the queue
        // empty.
        for (int i = 0; i < Math.max(1, maxRunning); i++) {
            startNext();
        }
    }

    private void startNext() {
        UploadTaskBase next = null;
        synchronized (this) {
            // Checked under the lock so two finishing tasks never take the same next entry.
            if (!failed && !waiting.isEmpty()) {
                next = waiting.remove(0);
            }
        }
        if (next != null) {
            // Runs outside the lock so a task that reports synchronously can re-enter onTaskResult
            // without holding it.
            next.execute();
        }
    }

    final void onTaskResult(UploadTaskBase task, boolean succeed, UploadResult result) {
        boolean batchDone;
        synchronized (this) {
            // Drops results after a failure and from tasks no longer in tasks, for example after
            // the list was cleared.
            if (failed || !tasks.contains(task)) {
                return;
            }
            if (succeed) {
                results.add(result);
            } else {
                failed = true;
                waiting.clear();
            }
            // Example with total 3: successes leave results at 1 and 2, so not done; the third
            // makes it 3 and ends the batch, while any failure ends it at once.
            batchDone = failed || results.size() == total;
        }
        if (callback != null) {
            callback.onPicUploaded(succeed, task.index, total, result);
            if (batchDone) {
                callback.onAllPicsUploaded(failed, results);
            }
        }
        // Each finished task frees one slot, which is refilled here; after the batch is done no
        // replacement is started.
        if (!batchDone) {
            startNext();
        }
    }
}
