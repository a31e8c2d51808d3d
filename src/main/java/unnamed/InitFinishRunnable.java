/*
 * Finishes IPC start-up on a background thread once the connection listener fires. It marks
 * process and manager state ready and records the first finish time. It then flushes queued
 * ready-tasks, broadcasts "on_init_finish" and detaches the listener from the client.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

final class InitFinishRunnable implements Runnable {

    final IpcInitListener callback;

    InitFinishRunnable(IpcInitListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ProcessStateHelper.markInitialized();
        callback.owner.initialized = true;
        // Only the first completion stamps initFinishTime; later runs keep the earlier value.
        if (StartupFlags.initFinishTime <= 0) {
            StartupFlags.initFinishTime = System.currentTimeMillis();
        }
        // This must follow setting initialized, because runPendingTasks returns early unless
        // isReady sees the flag.
        callback.owner.runPendingTasks();
        FrameworkFacade.getInstance().getEnvironment().sendNotification(
                Notification.obtain("on_init_finish", null));
        callback.holder.statusListener = null;
    }
}
