/*
 * Runs once init has finished. On a first launch it grades how long start-up took and schedules
 * the SDK setup with a delay that grows with that time. Then, while the booked-list sync flag is
 * unset, it sends a GiftBookSync request with sync type 1.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONObject;

final class StartupDelayTask implements Runnable {
    final LauncherController controller;

    StartupDelayTask(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void run() {
        final U3Sdk sdk = U3Sdk.getInstance();
        Context appContext = controller.getEnvironment().getApplicationContext();
        if (sdk.isFirstLaunch()) {
            long cost = System.currentTimeMillis() - BrivoViaClientApplication.startTime;
            String tag = ImStats.statU3Core;
            ImStats.isDebug();
            // Start-up cost sets coreType: up to 3000 ms gives 3, up to 3500 ms gives 2, up to
            // 4500 ms gives 1, anything slower gives 0. For example 3200 ms gives type 2 and so a
            // 2000 ms delay below.
            if (cost <= 3000L) {
                sdk.coreType = 3;
            } else if (cost <= 3500L) {
                sdk.coreType = 2;
            } else if (cost <= 4500L) {
                sdk.coreType = 1;
            } else {
                sdk.coreType = 0;
            }
            String tag2 = ImStats.statU3Core;
            ImStats.isDebug();
            long delay = 0L;
            // A faster start gets a shorter setup delay: type 3 waits 200 ms, type 0 waits 6000
            // ms; the cases cover every value set just above.
            switch (sdk.coreType) {
                case 0:
                    delay = 6000L;
                    break;
                case 1:
                    delay = 4000L;
                    break;
                case 2:
                    delay = 2000L;
                    break;
                case 3:
                    delay = 200L;
                    break;
            }
            sdk.startSetup(appContext, delay);
        }

        // While imeiSyncBookedListMsg reads false, each run sends the sync request again.
        boolean loaded = SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.imeiSyncBookedListMsg, false);
        if (!loaded) {
            JSONObject reqParam = new JSONObject();
            ToastUtil.put(reqParam, GiftBookSync.SYNC_TYPE_KEY, 1);
            (new GiftBookSync(null)).sync(reqParam);
        }

    }
}
