/*
 * When IPC is ready, starts the background-login stats task on a worker thread and records the
 * case1 start-up event; LauncherController queues it only in the one-time part of the first
 * APP_START_INIT.
 */
package unnamed;

final class StatCase1Callback implements ReadyCallback {
    final LauncherController controller;

    StatCase1Callback(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void onReady() {
        ThreadPools.execute(new BackgroundLoginStatTask(this.controller));
				StatManager.getInstance().recordEvent("startup_backup_stat", "case1");
    }
}
