/*
 * Handles the silent-install result for one download record. On success it only cancels the
 * notification. On failure it sends a state-clearing IPC notification carrying the record, cancels
 * the notification and retries through the manager's install. The finally block updates the record
 * in the download service whatever happens, even if a step throws.
 */
package unnamed;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

final class InstallResultCallback implements SilentInstallResultCallback {
    final GamePackageInstaller   manager;
    final int                    notificationId;
    final DownloadRecord         record;

    InstallResultCallback(GamePackageInstaller manager, int notificationId, DownloadRecord record) {
        this.manager = manager;
        this.notificationId = notificationId;
        this.record = record;
    }

    @Override
    public final void onResult(Object result) {
        try {
            // A null result throws on unboxing, but the finally update still runs.
            if ((Boolean) result)
                NotificationHelper.getNotificationManager().cancel(this.notificationId);
            else {
                IPCNotificationTransfer.sendNotification("base_biz_package_clear_installing_or_extracting_state",
                        "download_record", this.record);
                NotificationHelper.getNotificationManager().cancel(this.notificationId);
                this.manager.install(this.record);
            }
        } finally {
            this.manager.downloadService.updateRecord(this.record.gameId, this.record.pkgName, -1L, -1L, 3);
        }
    }
}
