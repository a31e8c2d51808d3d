/*
 * Broadcasts the framework notification for SD card ejection when run; the stored receiver is not
 * used.
 */
package unnamed;

import cn.brivovia.framework.adapter.BroadcastManager;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

public final class SdCardEjectTask implements Runnable {
    final BroadcastManager.ExternalStorageReceiver receiver;

    public SdCardEjectTask(BroadcastManager.ExternalStorageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // A fresh Notification is obtained on each run and carries only the event name.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(
                Notification.obtain("base_biz_sd_card_eject"));
    }
}
