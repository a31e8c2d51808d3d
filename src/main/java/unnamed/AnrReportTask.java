/*
 * Hands a finished stack report to the watchdog's listener; AnrStackDumper posts it through the
 * watchdog's mainHandler, so onAnr runs on that handler's thread and only for a non-empty report.
 */
package unnamed;

final class AnrReportTask implements Runnable {

    /**
     * ANRWatchdog 对象
     */
    final AnrWatchdog watchdog;

    /**
     * 堆栈报告信息
     */
    private final StringBuffer report;

    AnrReportTask(AnrWatchdog watchdog, StringBuffer report) {
        this.watchdog = watchdog;
        this.report = report;
    }

    @Override
    public final void run() {
        if ((this.watchdog.listener != null) && (this.report.length() > 0))
            this.watchdog.listener.onAnr(this.report.toString());
    }
}
