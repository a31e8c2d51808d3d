/*
 * Runs when a package is removed: drops the game from the installed-games manager and, if it was
 * known, resets its play sort, deletes its network-monitor data, notifies other processes, removes
 * shared game info and cancels its notification. The extracted-data preference for the package is
 * always removed.
 */
package unnamed;

import cn.brivovia.framework.adapter.BroadcastManager;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

public final class PackageRemovedTask implements Runnable {

    final BroadcastManager.PackageStateChangeBroadcastReceiver receiver;

    final String packageName;

    public PackageRemovedTask(BroadcastManager.PackageStateChangeBroadcastReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        InstalledGameInfo installedGame = InstalledGamesManager.getInstance().removeInstalledGameByPackageName(this.packageName);
        // Cleanup beyond the preference removal runs only when the manager had an entry for this
        // package.
        if (null != installedGame) {

            // 刷新游戏的排序
            AppUtils.savePlayGameSort(installedGame.packageName, 0L, false);
            SingletonRegistry.getInstance(NetworkMonitorDao.class).deleteApp(installedGame.packageName);
            IPCNotificationTransfer.sendNotification("base_biz_package_uninstalled", "installed_game_info", installedGame);
            ShareUtils.removeGameInfo(installedGame.gameId);

            InstalledGamesManager.getInstance().removeInstalledGameByPackageName(installedGame.packageName);

            // Uses the same id formula as PackageAddedTask, so it cancels the notification that
            // task would target.
            NotificationHelper.getNotificationManager().cancel(AppUtils.joinIdAndName(installedGame.gameId, installedGame.packageName).hashCode());
        }

        // Runs even for packages the manager never knew, keyed by the package name from the
        // broadcast.
        SettingsManager.getInstance().getPreferences().remove("pref_extracted_data_package_" + packageName);
    }
}
