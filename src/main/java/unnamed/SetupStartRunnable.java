/*
 * Runs the created setup task on a pool thread. It stamps initStartTime, starts the task, sets the
 * owner's timeoutFired flag and schedules CleanupRunnable after 15 seconds.
 */
package unnamed;

import com.uc.webview.export.utility.SetupTask;

final class SetupStartRunnable implements Runnable {

    final U3Sdk owner;

    final SetupTask task;

    SetupStartRunnable(U3Sdk owner, SetupTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task != null) {
            // SetupSwitchCallback later turns this timestamp into an elapsed duration.
            owner.initStartTime = System.currentTimeMillis();
            String tag = ImStats.statU3Core;
            ImStats.isDebug();
            task.start();
            tag = ImStats.statU3Core;
            ImStats.isDebug();
            owner.timeoutFired = true;
            ThreadPools.schedule(15000L, new CleanupRunnable(owner));
        }
    }
}
