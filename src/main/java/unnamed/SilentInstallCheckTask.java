/*
 * A Runnable that drives the install through the shared GamePackageInstaller. The verify result
 * selects one of three routes: startInstall, the system installer, or giving up on the record.
 * Each route reports its own install stat code first.
 */
package unnamed;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

/**
 * Runs one silent-install attempt: announces the start, shows a "checking package" notification,
 * verifies the APK, then picks a route from the verify result.
 */
final class SilentInstallCheckTask implements Runnable
{
    /**
     * The installer whose notification, install and download-service members these routes use.
     */
    final GamePackageInstaller   manager;
    final InstalledGameInfo      gameInfo;
    final DownloadRecord         record;

    SilentInstallCheckTask(GamePackageInstaller manager, DownloadRecord record, InstalledGameInfo gameInfo)
    {
        this.manager = manager;
        this.record = record;
        this.gameInfo = gameInfo;
    }

    @Override
    public final void run()
    {
        // The record is sent under "download_record", so receivers of the start notification get
        // the download being installed.
        IPCNotificationTransfer.sendNotification("base_biz_package_start_silent_install", "download_record", this.record);
        // The notification id is the hash of the joined game id and package name, so the later
        // cancel with the same key clears this same notification.
        this.manager.showInstallFailedNotification(this.record.appName + " 正在检查安装包", "正在检查安装包...", AppUtils.joinIdAndName(this.record.gameId, this.record.pkgName).hashCode(), this.record, false);
        // The verify call receives the installed package's name and public source dir, along with
        // the downloaded file's path.
        int result = ToastUtil.compareSignatures(this.gameInfo.packageName, this.gameInfo.publicSourceDir, this.record.appDestPath);
        // Only a result of 1 goes on to startInstall; every other result goes through the default
        // branch.
        switch (result)
        {
        case 1:
            DownloadStatReporter.reportInstallStat(this.record, 3);
            this.manager.startInstall(this.record);
            break;
        default:
            // When connected, falls back to the system installer; the flag passed is true only
            // when the verify result is exactly 0.
            if (IpcClient.getInstance().isConnected())
            {
                DownloadStatReporter.reportInstallStat(this.record, 4);
                // For example, a result of 0 passes true, and a result of -1 passes false.
                this.manager.installWithSystemInstaller(this.record, result != 0 ? false : true);
            }
            else
            {
                // When not connected, the install is abandoned: report code 5, clear the checking
                // notification and set the record state to 3.
                DownloadStatReporter.reportInstallStat(this.record, 5);
                NotificationHelper.getNotificationManager().cancel(AppUtils.joinIdAndName(this.record.gameId, this.record.pkgName).hashCode());
                this.manager.downloadService.updateRecord(this.record.gameId, this.record.pkgName, -1L, -1L, 3);
            }
        }
    }
}
