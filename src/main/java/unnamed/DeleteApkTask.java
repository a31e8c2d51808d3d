/*
 * Installs the APK at the record's destination path only when needsCheck is set and
 * ToastUtil.compareSignatures returns exactly 1. That call is given the installed package name,
 * its source directory and the downloaded file.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

final class DeleteApkTask implements Runnable
{
    final GamePackageInstaller   manager;
    final boolean                needsCheck;
    final InstalledGameInfo      gameInfo;
    final DownloadRecord         record;

    DeleteApkTask(GamePackageInstaller manager, boolean needsCheck, InstalledGameInfo gameInfo, DownloadRecord record)
    {
        this.manager = manager;
        this.needsCheck = needsCheck;
        this.gameInfo = gameInfo;
        this.record = record;
    }

    @Override
    public final void run()
    {
        // When needsCheck is false the expression evaluates to -1, so nothing is installed.
        if ((this.needsCheck ? ToastUtil.compareSignatures(this.gameInfo.packageName, this.gameInfo.publicSourceDir, this.record.appDestPath)
                : -1) == 1)
            AppNavigator.installApk(this.manager.app, this.record.appDestPath);
    }
}
