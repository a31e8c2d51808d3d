/*
 * IpcManager.init installs this connection listener on IpcClient. When the connection comes up, it
 * records how long connecting took since startTime and hands the rest of start-up to
 * InitFinishRunnable on a new thread.
 */
package unnamed;

final class IpcInitListener implements ConnectionListener {

    final IpcManager owner;

    final long startTime;

    final IpcClient holder;

    IpcInitListener(IpcManager owner, long startTime, IpcClient holder) {
        this.owner = owner;
        this.startTime = startTime;
        this.holder = holder;
    }

    @Override
    public final void onConnected() {
        PerfStats.getInstance().ipcConnectDuration = System.currentTimeMillis() - startTime;
        new Thread(new InitFinishRunnable(this)).start();
    }
}
