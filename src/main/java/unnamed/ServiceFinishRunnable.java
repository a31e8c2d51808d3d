/*
 * Stops every download part of one game on a DownloadService, either on completion or on pause.
 * Records for the key come from the active map, or else from the paused map. Each record is
 * killed, marked successful if all its bytes arrived, given the final state and written back
 * through the DAO. The key then leaves the paused map and the waiting queue, and resumeTasks runs.
 * When no records are held in memory, the stored app and packet records are used only for the
 * state dispatch.
 */
package unnamed;

import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.util.List;

public final class ServiceFinishRunnable implements Runnable {
    final DownloadService service;
    final int gameId;
    final String pkgName;
    final boolean finished;

    public ServiceFinishRunnable(DownloadService service, int gameId, String pkgName, boolean finished) {
        this.service = service;
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.finished = finished;
    }

    @Override
    public final void run() {
        long totalLen = 0;
        long totalProgress = 0;
        String downloadKey = AppUtils.joinIdAndName(gameId, pkgName);
        // The notification id is the key's hash. The state is 4 when finished and 2 when paused.
        int taskId = downloadKey.hashCode();
        int finishState = finished ? 4 : 2;
        List<DownloadRecord> records = null;
        if (DownloadService.getActiveTasks(service).containsKey(downloadKey)) {
            records = DownloadService.getActiveTasks(service).get(downloadKey);
        } else if (DownloadService.getPausedTasks(service).containsKey(downloadKey)) {
            records = DownloadService.getPausedTasks(service).get(downloadKey);
        }
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                DownloadRecord currentRecord = records.get(i);
                DownloadService.getTaskManager(service).killTask(currentRecord.id);
                if (currentRecord.downloadedBytes >= currentRecord.fileLength) {
                    currentRecord.isDownSuccess = true;
                }
                currentRecord.downloadState = finishState;
                // App records are updated by game id and package name, and packet records by their
                // own id.
                if (currentRecord.type == DownloadRecord.APP_TYPE) {
                    DownloadService.getDownloadDao(service).updateRecordWithErrorState(gameId, pkgName, currentRecord.downloadedBytes, currentRecord.fileLength, currentRecord.downloadState, currentRecord.errorState);
                } else {
                    DownloadService.getDownloadDao(service).updatePacketRecordWithErrorState(currentRecord.id, currentRecord.downloadedBytes, currentRecord.fileLength, currentRecord.downloadState, currentRecord.errorState);
                }
                // Totals add up all parts: app 80/100 plus packet 30/40 is dispatched as 110/140.
                totalProgress += currentRecord.downloadedBytes;
                totalLen += currentRecord.fileLength;
            }

            DownloadService.getPausedTasks(service).remove(downloadKey);
            DownloadService.getWaitingKeys(service).remove(downloadKey);

            if (!finished) {
                DownloadService.buildPausedNotification(service, taskId, records);
                DownloadService.removeNotification(service, taskId);
            }

            DownloadService.resumeTasks(service);

            if (!finished) {
                DownloadStateHelper.dispatchDownloadState(records.get(0), totalProgress, totalLen);
            }

        } else {
            DownloadRecord appRecord = DownloadService.getDownloadDao(service).getRecord(gameId, pkgName);
            DownloadRecord packetRecord = DownloadService.getDownloadDao(service).getPacketRecord(gameId, pkgName);

            long progress = 0;
            long maxSize = 0;

            if (appRecord != null) {
                if (appRecord.downloadedBytes >= appRecord.fileLength) {
                    appRecord.isDownSuccess = true;
                }
                appRecord.downloadState = finishState;
                progress += appRecord.downloadedBytes;
                maxSize += appRecord.fileLength;
            }

            if (packetRecord != null) {
                if (packetRecord.downloadedBytes >= packetRecord.fileLength) {
                    packetRecord.isDownSuccess = true;
                }
                progress += packetRecord.downloadedBytes;
                maxSize += packetRecord.fileLength;
            }

            if (!finished){
                // appRecord may be null here when only a packet record is stored.
                DownloadStateHelper.dispatchDownloadState(appRecord, progress, maxSize);
            }

        }
        // Runs on both paths, so the game id is removed from both share lists whatever was found.
        QuickDownloadManager.removeGameIdFromBrowserShare(gameId);
        QuickDownloadManager.removeGameIdFromPullUpShare(gameId);
    }
}
