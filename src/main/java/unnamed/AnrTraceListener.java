/*
 * Receives ANR stack traces and, while logging is on, hands each non-empty one to the monitor's
 * executor for writing, until five have been counted.
 */
package unnamed;

import android.text.TextUtils;

final class AnrTraceListener implements AnrCallback {

    final JankMonitor monitor;

    AnrTraceListener(JankMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onAnr(String stack) {
        // 最多记录5次ANR堆栈
        if (monitor.isPaLog && !TextUtils.isEmpty(stack) && monitor.anrStackNum < 5) {
            monitor.executor.execute(new AnrTraceWriter(this, stack));
        }
    }
}
