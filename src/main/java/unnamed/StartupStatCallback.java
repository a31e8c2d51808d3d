/*
 * Once the IPC manager reports ready, starts StartupStatTask on a worker thread;
 * LauncherController queues one on every APP_START_INIT.
 */
package unnamed;

final class StartupStatCallback implements ReadyCallback {
    final LauncherController controller;

    StartupStatCallback(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void onReady() {
        ThreadPools.execute(new StartupStatTask(this));
    }
}
