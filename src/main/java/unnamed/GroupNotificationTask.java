/*
 * Stores an incoming group notification and announces it. Under the ChatController lock, it saves
 * the notification for the current user. It raises the group notification unread count by one only
 * if the save returns true. It then sends a received notification carrying the notification,
 * followed by an unread-count-updated notification.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;

public final class GroupNotificationTask implements Runnable {
    final ChatController controller;
    final GroupNotification notification;

    public GroupNotificationTask(ChatController controller, GroupNotification notification) {
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // The other group notification tasks take this same lock, so their save, count change and
        // broadcasts never interleave with these.
        synchronized (ChatController.getLock()) {
            AccountState.getInstance().getAccountInfo();
            int uid = UserSession.getUcid();
            if (SingletonRegistry.getInstance(GroupNotificationDao.class).saveNotification(uid, this.notification)) {
                UnreadCountManager.getInstance().increaseGroupNotificationCount(1);
            }
            // The broadcasts go out even when the save returned false.
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupNotification", this.notification);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_received", bundle));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_unread_count_updated"));
        }
    }
}
