/*
 * Times each picture upload by task id and reports a stat event when it ends. init creates the id
 * map, startTask opens a record with the start time and network type, endTask adds the result and
 * elapsed time and reports it, and release drops all records. Every method locks the single shared
 * instance, so calls from several threads are serialised. Before init or after release, startTask
 * and endTask do nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects timing stats for each upload, keyed by task id; it records nothing until init creates
 * the map.
 */
public final class PicUploadStats {
    /**
     * Null means not initialised; init and release toggle it between null and a live map.
     */
    private Map<Long, TaskRecord> tasks;

    /**
     * The instance is created when Holder is first loaded, and class initialisation guarantees
     * exactly one.
     */
    static final class Holder {
        static final PicUploadStats INSTANCE = new PicUploadStats();
    }

    final class TaskRecord {
        long startTime;
        /**
         * Event opened in startTask and filled in again by endTask.
         */
        StatEvent stat;
    }

    /**
     * Private so Holder.INSTANCE is the only instance.
     */
    private PicUploadStats() {
    }

    public final synchronized void init() {
        if (this.tasks == null) {
            this.tasks = new HashMap<>();
        }
    }

    public final synchronized void startTask(long taskId) {
        if (this.tasks != null) {
            // A repeated id is ignored, so the first start time stays.
            if (!this.tasks.containsKey(Long.valueOf(taskId))) {
                TaskRecord taskRecord = new TaskRecord();
                taskRecord.startTime = System.currentTimeMillis();
                // Timing and network type go in at start; result and duration are added later by
                // endTask.
                taskRecord.stat = StatEvent.create("topic_pic_upload_stat");
                putLongStat(taskRecord.stat, "start_time", taskRecord.startTime);
                putStringStat(taskRecord.stat, "net_ev", NetworkUtil.getInstance().type);
                this.tasks.put(Long.valueOf(taskId), taskRecord);
            }
        }
    }

    private synchronized void putStringStat(StatEvent stat, String key, String value) {
        // A null stat or key is skipped silently; a null value is passed on as is.
        if (stat != null && key != null) {
            stat.put(key, value);
        }
    }

    /**
     * Ints and longs are stored as their decimal text through putStringStat.
     */
    private synchronized void putIntStat(StatEvent stat, String key, int value) {
        putStringStat(stat, key, String.valueOf(value));
    }

    private synchronized void putLongStat(StatEvent stat, String key, long value) {
        putStringStat(stat, key, String.valueOf(value));
    }

    /**
     * Reports a record when its task ends but keeps it; all records are dropped only by release.
     */
    public final synchronized void endTask(long taskId, int result) {
        if (this.tasks != null) {
            TaskRecord taskRecord = this.tasks.get(Long.valueOf(taskId));
            if (taskRecord != null) {
                putIntStat(taskRecord.stat, "result", result);
                // Elapsed wall-clock millis: a start of 1000 and an end of 1450 give 450.
                long timeConsuming = System.currentTimeMillis() - taskRecord.startTime;
                putLongStat(taskRecord.stat, "task_time_consuming", timeConsuming);
                if (taskRecord.stat != null) {
                    // The record stays in the map, so a second endTask for the same id reports it
                    // again with a fresh duration.
                    WaStatReporter.report("ctGuild", taskRecord.stat);
                }
            }
        }
    }

    /**
     * Needs a prior init, since clear is called on the map without a null check.
     */
    public final synchronized void release() {
        this.tasks.clear();
        // After this startTask and endTask are no-ops until init runs again.
        this.tasks = null;
    }
}
