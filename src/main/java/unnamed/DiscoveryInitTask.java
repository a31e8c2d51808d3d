/*
 * Sends base_msg_discovery_data_pre_request on a pool thread, then asks BusinessState for the
 * default combine request. When the stored launch time is more than a day old, it schedules a
 * launch-time upload.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

final class DiscoveryInitTask implements Runnable {
    final BusinessState owner;

    DiscoveryInitTask(BusinessState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FrameworkFacade.getInstance().getEnvironment().sendMessage("base_msg_discovery_data_pre_request", Bundle.EMPTY);

        owner.requestBusinessData();
        BusinessState owner = this.owner;
        final long lastLaunchTime = SettingsManager.getInstance().getPreferences().getLong("pref_last_launch_time", 0L);
        // 86400000 ms is 24 hours. A time never stored defaults to 0, so the first run always
        // schedules the upload, 3000 ms later.
        if (System.currentTimeMillis() - lastLaunchTime > 86400000L) {
            long delay = 3000L;
            ThreadPools.schedule(delay, new LaunchTimeUploadTask(owner));
        }
    }
}
