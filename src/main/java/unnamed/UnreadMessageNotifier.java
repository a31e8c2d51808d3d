package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

/**
 * Keeps a badge showing the unread chat-message count while started: shows the count at start
 * and again at every "im_unread_msg_changed".
 */
public final class UnreadMessageNotifier implements NotifyTask, INotify {
    final MessageBadge badge;

    public UnreadMessageNotifier(MessageBadge badge) {
        this.badge = badge;
    }

    @Override
    public final void start() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_unread_msg_changed", this);
        badge.setMessageCount(UnreadCountManager.getInstance().getUnreadCount(1));
    }

    @Override
    public final void stop() {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_unread_msg_changed", this);
    }

    @Override
    public final void onNotify(Notification notification) {
        if ("im_unread_msg_changed".equals(notification.mId)) {
            badge.setMessageCount(UnreadCountManager.getInstance().getUnreadCount(1));
        }
    }
}
