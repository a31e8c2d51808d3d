/*
 * Posted by BackgroundHelper.acquire to run 315000 ms later; when it fires, it logs and forces
 * every wake lock and Wi‑Fi lock hold to be released.
 */
package unnamed;

final class WakeLockTimeoutTask implements Runnable {
    @Override
    public final void run() {
        ImLog.debug("WakeLockUtil", "Timed release has a chance to run, which means we held the locks for 315000 ms");
        BackgroundHelper.release();
    }
}
