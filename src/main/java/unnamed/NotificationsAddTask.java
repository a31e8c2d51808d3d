/*
 * Runs on behalf of NotificationsPushService: it takes the notification list out of a bundle,
 * hands it to the service, and then clears the saved network-state flag.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;

import java.util.ArrayList;

public final class NotificationsAddTask implements Runnable {
    final NotificationsPushService service;
    final Bundle bundle;

    public NotificationsAddTask(NotificationsPushService owner, Bundle bundle) {
        this.service = owner;
        this.bundle = bundle;
    }

    public final void run() {
        if (this.bundle != null) {
            // The bundle holds NotificationResult parcelables, so it needs their class loader
            // before the list can be unmarshalled.
            this.bundle.setClassLoader(NotificationResult.class.getClassLoader());
            ArrayList<NotificationResult> jsonArray = this.bundle.getParcelableArrayList("notification_list");
            service.addNotificationsByJsArray(jsonArray);
        }

        // The flag is cleared even when the bundle is null.
        SettingsManager.getInstance().getPreferences().putBoolean("notifications_push_network_state", false);
    }
}
