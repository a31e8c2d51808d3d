/*
 * Background loop that runs one tick every ten seconds. When StatSwitch is enabled, a tick can
 * also trigger the performance report and two WaEntry messages on their own counters. Each tick
 * then flushes the registered flushers, and in processes other than the main and push ones it
 * starts an upload once the configured interval has passed. The sending flag, set here and cleared
 * by StatSendTask, keeps uploads from overlapping.
 */
package unnamed;

import android.content.Context;

import com.wa.base.wa.WaEntry;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class StatSendThread extends Thread {
    private static StatSendThread instance;
    /**
     * This static flag makes run do its work only once, even if run is entered again.
     */
    private static boolean running = false;
    /**
     * Filled in start before the thread begins; StatSendTask reads it as well.
     */
    static final List<StatFlusher> flushers = new ArrayList<StatFlusher>(2);
    /**
     * True from sendStats until StatSendTask finishes, and checked before starting another upload.
     */
    boolean sending;
    /**
     * Counts uploads so that every longIntervalRatio-th one sends all priorities.
     */
    private int sendCount = 0;
    private int heartbeatCount = 0;
    private int checkCount = 0;
    /**
     * Minimum time in milliseconds between uploads, read from resources.
     */
    private final int intervalMs;
    /**
     * How many uploads make one long interval, using integer division. For example, 300000 / 60000
     * gives 5, so every fifth upload is a full one.
     */
    private int longIntervalRatio;

    private StatSendThread(Context context) {
        this.setName(this.getClass().getSimpleName());
        this.intervalMs = context.getResources().getInteger(R.integer.send_stat_interval);
        // The ratio is computed from the two resource values.
        this.longIntervalRatio = context.getResources().getInteger(R.integer.send_stat_long_interval) / this.intervalMs;
    }

    /**
     * Only the first call creates the thread, registers StatManager as a flusher and starts it;
     * later calls do nothing.
     */
    public static void start(Context context) {
        if (instance == null) {
            instance = new StatSendThread(context);
            flushers.add(StatManager.getInstance());
            instance.start();
            if (ProcessChecker.getInstance().isCoreProcess()) {
                Logger.info("getNGDID=" + NgdidProvider.getNgdid());
            }
        }

    }

    /**
     * Interrupting the thread makes its sleep throw InterruptedException, which ends run.
     */
    public static void shutdown() {
        if (instance != null) {
            instance.interrupt();
        }

    }

    /**
     * Each pass sleeps, runs the periodic reports, flushes, and then possibly uploads.
     */
    @Override
    public final void run() {
        if (!running) {
            running = true;

            while (true) {
                try {
                    // Ten seconds per tick; the counters below measure time in these ticks.
                    sleep(10000L);
                    if (StatSwitch.getInstance().enabled) {
                        // The post-increment means this fires on the 13th enabled tick, when the
                        // old value is 12, so about every 130 seconds.
                        if (this.checkCount++ >= 12) {
                            PerformanceStat.getInstance().report();

                            if (!ProcessChecker.getInstance().isPushProcess()) {
                                WaEntry.handleMsg(2);
                            }

                            this.checkCount = 0;
                        }

                        // This fires on every 25th enabled tick, about every 250 seconds, and only
                        // the core process sends the message.
                        if (this.heartbeatCount++ >= 24) {
                            if (ProcessChecker.getInstance().isCoreProcess()) {
                                WaEntry.handleMsg(1);
                            }

                            this.heartbeatCount = 0;
                        }
                    }

                    try {
                        // Flushing runs on every tick whether or not StatSwitch is enabled.
                        for (StatFlusher flusher : flushers) {
                            flusher.flush();
                        }
                    } catch (OutOfMemoryError e) {
                        Logger.fatal(e);
                    }

                    // Uploads start only when none is in progress, and never from the main or push
                    // process.
                    if (!this.sending && !ProcessChecker.getInstance().isMainProcess() && !ProcessChecker.getInstance().isPushProcess()) {
                        long now = System.currentTimeMillis();
                        long lastSendTime = SettingsManager.getInstance().getPreferences().getLong("pref_stat_last_sent_time", 0L);
                        // An upload is due if none was ever recorded, if the interval has passed,
                        // or if the stored time is in the future, which happens when the clock
                        // moves backwards.
                        if (lastSendTime == 0L || this.intervalMs + lastSendTime < now || lastSendTime > now) {
                            // For example, with a ratio of 5, uploads 1 to 4 send priority 2 only.
                            // Upload 5 sends every record and resets the counter.
                            if (++this.sendCount % this.longIntervalRatio == 0) {
                                this.sendStats(1);
                                this.sendCount = 0;
                            } else {
                                this.sendStats(2);
                            }

                            // The send time is stored right after the task is queued, not when the
                            // upload finishes.
                            try {
                                SettingsManager.getInstance().getPreferences().putLong("pref_stat_last_sent_time", System.currentTimeMillis());
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop and the thread.
                    return;
                }

            }
        }
    }

    /**
     * The flag is set before the task is queued, so the next tick cannot start a second upload
     * while this one runs.
     */
    private void sendStats(int type) {
        this.sending = true;
        ThreadPools.execute(new StatSendTask(this, type));
    }
}
