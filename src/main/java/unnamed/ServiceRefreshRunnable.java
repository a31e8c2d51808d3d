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
        // The queue order is dropped before records are refreshed; the waiting map itself is kept.
        DownloadService.getWaitingQueue(service).clear();
        DownloadService.refreshRecords(service, DownloadService.getWaitingRecords(service), notifyChanged, forceFlush);
        DownloadService.refreshRecords(service, DownloadService.getRunningRecords(service), notifyChanged, forceFlush);
    }
}
