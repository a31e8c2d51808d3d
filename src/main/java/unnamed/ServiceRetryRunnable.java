/*
 * Resets one game's stored download to the init state with no error, posts the update to the
 * service, and resets any packet record the same way. It then sends a
 * "base_biz_download_event_resume" event with the combined progress through
 * IPCNotificationTransfer.
 */
package unnamed;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

public final class ServiceRetryRunnable implements Runnable {
    final DownloadService service;
    final int gameId;
    final String pkgName;

    public ServiceRetryRunnable(DownloadService service, int gameId, String pkgName) {
        this.service = service;
        this.gameId = gameId;
        this.pkgName = pkgName;
    }

    @Override
    public final void run() {

        DownloadRecord record = DownloadService.getDownloadDao(service).getRecord(gameId, pkgName);
        // Nothing happens when no app record is stored, even if a packet record exists.
        if (record != null) {
            if (record.downloadedBytes >= record.fileLength) {
                record.isDownSuccess = true;
            }
            // The error is logged here because the reset below clears errorState.
            if (record.isOnErrorState()) {
                StatManager.getInstance().recordStatKey("downloadretry`" + record.gameId + "`" + record.errorState + "`" + record.downloadState);
            }
            record.downloadState = DownloadRecord.STATE_INIT;
            record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
            DownloadService.postRecordUpdate(service, record);
            DownloadEventData downloadEventData = new DownloadEventData(record, record.downloadedBytes, record.fileLength, 0);
            DownloadRecord packetRecord = DownloadService.getDownloadDao(service).getPacketRecord(gameId, pkgName);
            if (packetRecord != null) {
                packetRecord.downloadState = DownloadRecord.STATE_INIT;
                packetRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                // Event totals include the packet: app 40/100 and packet 10/50 give 50/150.
                downloadEventData.downloadedBytes += packetRecord.downloadedBytes;
                downloadEventData.fileLength += packetRecord.fileLength;
                if (packetRecord.downloadedBytes >= packetRecord.fileLength) {
                    packetRecord.isDownSuccess = true;
                }
                DownloadService.postRecordUpdate(service, packetRecord);
            }

            IPCNotificationTransfer.sendNotification("base_biz_download_event_resume", "download_event_data", downloadEventData);
        }
    }
}
