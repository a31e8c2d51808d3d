/*
 * Sends start-up statistics on a worker thread after IPC is ready. When neither the activation nor
 * the upgrade flag is set, it records activation and device details once. On every run it posts
 * device specs while pref_posted_device_specs is false, records a startup key and a case3 event,
 * broadcasts a forced-push request when the last push time is within seven days, and reports a
 * forced wa_startup event.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;

final class StartupStatTask implements Runnable {
    final StartupStatCallback parent;

    StartupStatTask(StartupStatCallback startupStatCallback) {
        this.parent = startupStatCallback;
    }

    @Override
    public final void run() {
        // 先判断是总用户升级升级还是没有上报激活数据
        boolean isUpdate = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_upgrade", false);
        boolean hasActivated = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_activate", false);
        // Activation is recorded only when both flags are false; setting
        // pref_key_has_stat_activate afterwards makes it a one-time step.
        if (!hasActivated && !isUpdate) {
            String did = AppUtils.getDeviceId(BrivoViaClientApplication.getInstance());
            String imsi = AppUtils.getImsi();
            String mac = AppUtils.getMacAddress(BrivoViaClientApplication.getInstance());
            // Activation key fields are separated by backquotes: device id, IMSI and MAC address.
            StatManager.getInstance().recordStatKey("activate`" + did + "`"
                    + imsi + "`"
                    + mac);
            // Device key: model, release version and client info.
            StatManager.getInstance().recordStatKey("baseinformation`" + Build.MODEL + "`"
                    + Build.VERSION.RELEASE + "`" // ro.build.version.release 完整版本号，如：4.4.4
                    + ToastUtil.getClientInfo(BrivoViaClientApplication.getInstance()));
            SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_stat_activate", true);
        }
        if (!SettingsManager.getInstance().getPreferences().getBoolean("pref_posted_device_specs", false)) {
            AlarmScheduler.getInstance().postDeviceSpecs();
        }

        // The startup key has a space before the IMSI and two empty trailing fields.
        StatManager.getInstance().recordStatKey("startup` " + AppUtils.getImsi() + "``");
				StatManager.getInstance().recordEvent("startup_backup_stat", "case3");

        // The default 0 is passed when no push time has been stored.
        if (AppUtils.isWithinSevenDays(SettingsManager.getInstance().getPreferences().getLong("notifications_push_last_time", 0L))) {
          Logger.info("UserGuide#broadcastForNotificationPushService NOTIFICATION_FORCE_PUSH_TYPE");
          Intent intent = new Intent();
          // Broadcast action the push service listens for to force a push.
          intent.setAction("cn.brivovia.gamemanager.notifications.push.force");
          BrivoViaClientApplication.getInstance().sendBroadcast(intent);
        }

        StatEvent statEvent = StatEvent.create("wa_startup");
        statEvent.put("pos", "main");
        WaStatReporter.report(
                "forced",
                statEvent
        );
    }
}
