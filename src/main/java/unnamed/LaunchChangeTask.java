/*
 * Runnable that applies one foreground-package change to a TrafficMonitor off the caller's thread.
 */
package unnamed;

final class LaunchChangeTask implements Runnable {
    final String currentPackage;
    final String previousPackage;
    final String tag;
    final TrafficMonitor outer;

    LaunchChangeTask(TrafficMonitor outer, String currentPackage, String previousPackage, String tag) {
        this.outer = outer;
        this.currentPackage = currentPackage;
        this.previousPackage = previousPackage;
        this.tag = tag;
    }

    public final void run() {
        Logger.debug("MyGame#NetworkMonitor onLaunchChanged#aCurPackageName: " + this.currentPackage + " aPrePackageName: " + this.previousPackage, new Object[0]);

        // The previous package's traffic is closed out and saved before monitoring restarts,
        // because startMonitoring resets the shared counters and replaces the current record. If
        // writing throws, startMonitoring is skipped for this change; the exception is only
        // logged.
        try {
            this.outer.writeTrafficData(this.previousPackage);
            this.outer.startMonitoring(this.currentPackage);
        } catch (Exception e) {
            Logger.warn(e);
        }

    }
}
