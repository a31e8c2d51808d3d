/*
 * Resumes or queues one record on a DownloadService.
 */
package unnamed;

import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

public final class ServiceResumeRunnable implements Runnable {
    final DownloadService service;
    final DownloadRecord record;
    final boolean paused;

    public ServiceResumeRunnable(DownloadService service, DownloadRecord record, boolean paused) {
        this.service = service;
        this.record = record;
        this.paused = paused;
    }

    @Override
    public final void run() {
        String idName = AppUtils.joinIdAndName(record.gameId, record.pkgName);
        // A paused resume only marks the record as queued, persists it and dispatches its state.
        // It does not start the record.
        if (paused) {
            record.downloadState = DownloadRecord.STATE_QUEUE;
            DownloadService.persistRecord(service, record);
            DownloadStateHelper.dispatchRecordState(record);
        } else {
            // Otherwise the record starts at once while fewer than two tasks run. If not, it goes
            // to addWaitingTask under its joined game-id and package key.
            if (DownloadService.countRunningTasks(service) < 2) {
                record.downloadState = DownloadRecord.STATE_INIT;
                DownloadService.persistRecord(service, record);
                DownloadService.startTask(service, record);
            } else {
                DownloadService.addWaitingTask(service, idName, record);
            }
        }
    }
}
