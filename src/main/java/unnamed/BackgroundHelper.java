/*
 * Keeps the CPU and Wi‑Fi radio awake during background work by holding a partial wake lock and a
 * full Wi‑Fi lock, both built lazily from ImConfig.appContext. acquire counts callers up to 10 and
 * arms a one-shot timeout on the main looper. release drops every hold at once rather than one,
 * and clears the timeout once nothing is held. All state is static, and both public methods
 * synchronize on the class, so the timeout task's call to release is serialized with other
 * callers.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

public final class BackgroundHelper {
    /**
     * Number of acquire calls since the last full release; capped at 10, and reset to 0 whenever
     * release finds both locks free.
     */
    private static int lockCount;
    private static PowerManager.WakeLock wakeLock;
    private static final Runnable timeoutTask = new WakeLockTimeoutTask();
    /**
     * Non-null while a timeout is posted; this lets acquire post only one timeout at a time and
     * lets release cancel it.
     */
    private static Runnable releaseTask;
    private static PowerManager powerManager;
    private static WifiManager.WifiLock wifiLock;
    private static Handler handler;

    /**
     * Builds the locks and the handler once; both locks being non-null marks initialization as
     * done. ImConfig.appContext must be set before the first acquire or release.
     */
    private static void ensureInitialized() {
        if ((wakeLock == null) || (wifiLock == null)) {
            Context appContext = ImConfig.appContext;
            powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, appContext.getPackageName());
            wifiLock = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, appContext.getPackageName());
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static synchronized void acquire() {
        ensureInitialized();
        // Past 10 outstanding acquires the call only warns, so an unbalanced caller can't stack
        // more holds.
        if (lockCount >= 10) {
            ImLog.warn("WakeLockUtil", "Hey, you have acquired too many wakelock!");
        } else {
            ++lockCount;
            if ((wakeLock != null) && (wifiLock != null)) {
                ImLog.infoFormat("WakeLockUtil", "Acquire wakelocks: %b, %b", wakeLock.isHeld(), wifiLock.isHeld());
            }
            try {
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
                if (wifiLock != null) {
                    wifiLock.acquire();
                }
            } catch (UnsupportedOperationException ex) {
                // An unsupported lock pins the count at the cap, so later acquires stop retrying
                // until a release resets it.
                lockCount = 10;
                ImLog.errorThrowable("WakeLockUtil", "UnsupportedOperationException on acquireWakeLock", ex);
            } catch (Exception ex) {
                ImLog.errorThrowable("WakeLockUtil", "Unexpected exception on acquireWakeLock", ex);
            }
            // Only the first acquire after a release posts the timeout, so the deadline runs
            // 315000 ms from that first call, not from the latest one.
            if (releaseTask == null) {
                releaseTask = timeoutTask;
                handler.postDelayed(releaseTask, 315000L);
            }
        }
    }

    public static synchronized void release() {
        ensureInitialized();
        try {
            // This decrement is overwritten by the reset below whenever both locks end up free.
            --lockCount;
            int heldCount = 0;

            if (wakeLock != null) {
                ImLog.infoFormat("WakeLockUtil", "Forcibly release wakelock - PowerWakeLock, %b", wakeLock.isHeld());

                // Wake locks are reference counted by default, so one release per acquire would be
                // needed; looping until the lock is no longer held drops all holds at once.
                while (wakeLock.isHeld()) {
                    wakeLock.release();
                }

                if (wakeLock.isHeld()) {
                    ++heldCount;
                }
            }

            if (wifiLock != null) {
                ImLog.infoFormat("WakeLockUtil", "Forcibly release wakelock - WifiWakeLock, %b", wifiLock.isHeld());

                while (wifiLock.isHeld()) {
                    wifiLock.release();
                }

                if (wifiLock.isHeld()) {
                    ++heldCount;
                }
            }

            ImLog.debugFormat("WakeLockUtil", "Wake locks held: %d", heldCount);

            // The timeout is cancelled and the counter cleared only when both locks are free; a
            // lock still held keeps the timer armed.
            if (heldCount == 0) {
                lockCount = 0;

                if (releaseTask != null) {
                    handler.removeCallbacks(releaseTask);
                    releaseTask = null;
                }
            }
        } catch (Exception e) {
            ImLog.errorThrowable("WakeLockUtil", "Unexpected exception on acquireWakeLock", e);
        }
    }
}
