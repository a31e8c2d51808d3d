/*
 * Variant of GroupNotificationTask that runs under the same ChatController lock. It saves the
 * notification for the current user. On a successful save, it raises the group notification unread
 * count by one and, for notification type 1, also sends a group verification notification. The
 * received and count-updated broadcasts follow in every case.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;

public final class GroupNotificationWithUpdateTask implements Runnable {
    final ChatController controller;
    final GroupNotification notification;

    public GroupNotificationWithUpdateTask(ChatController controller, GroupNotification notification) {
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void run() {
        synchronized (ChatController.getLock()) {
            AccountState.getInstance().getAccountInfo();
            int uid = UserSession.getUcid();
            if (SingletonRegistry.getInstance(GroupNotificationDao.class).saveNotification(uid, this.notification)) {
                UnreadCountManager.getInstance().increaseGroupNotificationCount(1);
                // Only type 1 sends the verification notification; every successful save raises
                // the count, whatever the type.
                if (this.notification.type == 1) {
                    ChatController.sendGroupVerificationNotification(this.controller, this.notification);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupNotification", this.notification);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_received", bundle));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_unread_count_updated"));
        }
    }
}
