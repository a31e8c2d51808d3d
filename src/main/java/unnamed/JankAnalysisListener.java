/*
 * Turns each non-null trace record into bit flags by its duration and queues a JankRecorder with
 * them on the owner's executor.
 */
package unnamed;

final class JankAnalysisListener
        implements TraceCallback {
    final JankMonitor owner;

    JankAnalysisListener(JankMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onRecord(TraceRecord record) {
        if (record != null) {
            // The flags are 1 for under 2000 ms while unJankNum < 5, 2 for 2000 ms or more while
            // jankNum < 100, and 4 for an ANR while anrNum < 100. With anrTimeMs 5000, a 6000 ms
            // record under all caps gives 2|4 = 6. A 1500 ms record with unJankNum at 5 gives 0,
            // so nothing is queued.
            int num = 0;
            long costMs = record.consumeRealTime;
            if (costMs < 2000) {
                if (owner.unJankNum < 5) {
                    num = 1;
                }
            } else {
                PerformanceStat.getInstance().recordCount("JankAnalysis", costMs);
                if (owner.jankNum < 100) {
                    num = 1 << 1;
                }
            }

            // costMs >= anrTimeMs counts as an ANR record
            if (costMs >= owner.anrTimeMs) {
                PerformanceStat.getInstance().recordCount("ANRAnalysis", costMs);
                if (owner.anrNum < 100) {
                    num = num | (1 << 2);
                }
            }

            if (num != 0) {
                owner.executor.execute(new JankRecorder(this, num, record));
            }
        }
    }
}
