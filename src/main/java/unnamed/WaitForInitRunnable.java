/*
 * Blocks the thread that runs it, checking StartupState.isActive every 50 ms, until that flag
 * turns true.
 */
package unnamed;

import android.os.SystemClock;

public final class WaitForInitRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        while (!StartupState.isActive) {
            SystemClock.sleep(50L);
        }
    }
}
