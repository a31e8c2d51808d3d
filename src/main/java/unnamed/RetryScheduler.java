/*
 * Posts tasks to a Handler bound to the main looper, so every scheduled task runs on the main
 * thread whichever thread schedules it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.push.coreapi.CoreApi;

/**
 * Runs the long connection's delayed tasks on the main looper.
 */
public final class RetryScheduler {
    /**
     * Built with the main looper passed in, so creating the scheduler does not need a looper on
     * the calling thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Releases the native core once its socket has been closed. */
    public final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // The native release is skipped when configuration has not happened.
            if (ImConfig.isConfigured()) {
                CoreApi.nat_Destory();
            }
        }
    };

    /**
     * Runs the task after the delay; a run of the same task still pending is replaced. No task
     * reports to the listener, so it is not kept.
     */
    public final void schedule(Runnable task, long delayMillis, ConnectionListener listener) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
