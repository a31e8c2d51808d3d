/*
 * Same save-and-broadcast flow as GroupNotificationTask, under the same ChatController lock. The
 * difference is that a successful save bumps the count through
 * GroupController.incrementUnreadCount and also sends a group invite notification through the
 * controller.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;

public final class GroupNotificationWithRefreshTask implements Runnable {
    final ChatController controller;
    final GroupNotification notification;

    public GroupNotificationWithRefreshTask(ChatController controller, GroupNotification notification) {
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void run() {
        synchronized (ChatController.getLock()) {
            AccountState.getInstance().getAccountInfo();
            int uid = UserSession.getUcid();
            // Both the count bump and the invite notification depend on the save returning true; a
            // false result skips only those two steps.
            if (SingletonRegistry.getInstance(GroupNotificationDao.class).saveNotification(uid, this.notification)) {
                GroupController.incrementUnreadCount();
                ChatController.sendGroupInviteNotification(this.controller, this.notification);
            }
            // Listeners get the received and unread-count-updated notifications whatever the save
            // returned. The notification travels in the bundle as a Serializable under
            // "groupNotification".
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupNotification", this.notification);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_received", bundle));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_unread_count_updated"));
        }
    }
}
