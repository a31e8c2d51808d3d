/*
 * Posted to the main thread by JankStartTask, it starts the MonitorProvider monitor once. It then
 * hooks in the trace listener and an ANR callback for the main looper's thread.
 */
package unnamed;

import android.os.Looper;

final class JankAnalysisStarter implements Runnable {
    final JankStartTask owner;

    JankAnalysisStarter(JankStartTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        Logger.debug("Jank#start");
        JankMonitor jankMonitor = owner.owner;
        if (!jankMonitor.started) {
            jankMonitor.paMonitor = MonitorProvider.getInstance();
            if (jankMonitor.paMonitor != null) {
                jankMonitor.paMonitor.start();
                jankMonitor.paMonitor.addTraceCallback(new JankAnalysisListener(jankMonitor));
                Logger.debug("Jank#registerPAANRListener anrTime:%d", jankMonitor.anrTimeMs);
                jankMonitor.paMonitor.addAnrCallback(jankMonitor.context, new AnrTraceListener(jankMonitor), jankMonitor.anrTimeMs,
                        Looper.getMainLooper().getThread().getId());
                // Set only after both callbacks are registered. A null monitor leaves it false, so
                // a later start can retry.
                jankMonitor.started = true;
            }
        }
    }
}
