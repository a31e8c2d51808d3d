/*
 * Broadcasts the app's upgrade state from a worker thread: first the new-version flag, then the
 * count of upgradable installed apps, and finally it marks "actionMoreClicked" in the session
 * store.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;

final class UpgradeStatusNotifyTask implements Runnable {
    final UpgradeController controller;

    UpgradeStatusNotifyTask(UpgradeController controller) {
        this.controller = controller;
    }

    public final void run() {
        Bundle bundle = new Bundle();
        boolean hasNewVersion = InstalledGamesCache.hasNewVersion();
        bundle.putBoolean("bool", hasNewVersion);
        Notification notification = Notification.obtain("base_biz_has_new_version", bundle);
        controller.getEnvironment().sendNotification(notification);
        // The same bundle and Notification object are reused, so the second send carries only the
        // count under the new id.
        bundle.clear();
        bundle.putInt("count", InstalledGamesCache.getUpgradableAppCount());
        notification.mId = "base_biz_update_upgrade_app_count";
        notification.mBundleData = bundle;
        controller.getEnvironment().sendNotification(notification);

        SessionStore.getInstance().mark("actionMoreClicked");
    }
}
