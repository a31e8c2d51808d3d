/*
 * Empties the waiting queue, then flushes the paused map and after it the active map through
 * DownloadService.flushActiveTasks, passing on the notify and force flags.
 */
package unnamed;

import cn.brivovia.gamemanager.download.DownloadService;

public final class ServiceRefreshRunnable implements Runnable {
    final DownloadService service;
    final boolean notifyChanged;
    final boolean forceFlush;

    public ServiceRefreshRunnable(DownloadService service, boolean notifyChanged, boolean forceFlush) {
        this.service = service;
        this.notifyChanged = notifyChanged;
        this.forceFlush = forceFlush;
    }

    @Override
    public final void run() {
        DownloadService.getWaitingKeys(service).clear();
        DownloadService.flushActiveTasks(service, DownloadService.getPausedTasks(service), notifyChanged, forceFlush);
        DownloadService.flushActiveTasks(service, DownloadService.getActiveTasks(service), notifyChanged, forceFlush);
    }
}
