/*
 * Single shared collector for one multi-picture upload run: start opens a stat event and timer,
 * intermediate calls add string-valued fields, and finish adds the result and total duration,
 * reports the event and clears both. Every method is synchronized on the instance, and puts are
 * ignored while no event is open, so calls before start or after finish have no effect.
 */
package unnamed;

public final class PicsUploadStats {
    private StatEvent stat;
    private TimingRecord timing;

    /**
     * Holder-class idiom: INSTANCE is created on first access to Holder.
     */
    static final class Holder {
        static final PicsUploadStats INSTANCE = new PicsUploadStats();
    }

    final class TimingRecord {
        long startTime;
    }

    private PicsUploadStats() {
    }

    public final synchronized void start() {
        this.timing = new TimingRecord();
        this.timing.startTime = System.currentTimeMillis();
        this.stat = StatEvent.create("topic_pics_upload_task_stat");
        putLongStat("task_id", System.currentTimeMillis());
        putLongStat("start_time", this.timing.startTime);
        putStringStat("net_ev", NetworkUtil.getInstance().type);
    }

    public final synchronized void finishPretreatment() {
        // Time since start; skipped when start was never called or finish already reset the timer.
        if (this.timing != null) {
            putLongStat("pretreatment_time", System.currentTimeMillis() - this.timing.startTime);
        }
    }

    private synchronized void putStringStat(String key, String value) {
        if (this.stat != null && key != null) {
            this.stat.put(key, value);
        }
    }

    public final synchronized void putIntStat(String key, int value) {
        putStringStat(key, String.valueOf(value));
    }

    private synchronized void putLongStat(String key, long value) {
        putStringStat(key, String.valueOf(value));
    }

    public final synchronized void finish(int result) {
        putIntStat("result", result);
        if (this.timing != null) {
            putLongStat("task_time_consuming", System.currentTimeMillis() - this.timing.startTime);
        }
        if (this.stat != null) {
            WaStatReporter.report("ctGuild", this.stat);
        }
        reset();
    }

    private synchronized void reset() {
        this.timing = null;
        this.stat = null;
    }
}
