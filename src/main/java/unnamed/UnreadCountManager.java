package unnamed;

import android.util.SparseIntArray;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * The unread counts of the IM parts by type (1 chat messages, 3 group notifications); every change
 * is announced as "im_unread_msg_changed". UnreadController takes "unread_count_reload" and
 * "unread_count_set_read" for it.
 */
public final class UnreadCountManager {
    private static UnreadCountManager instance;

    private final SparseIntArray counts = new SparseIntArray();

    public static synchronized UnreadCountManager getInstance() {
        if (instance == null) {
            instance = new UnreadCountManager();
        }
        return instance;
    }

    public synchronized int getUnreadCount(int type) {
        return counts.get(type, 0);
    }

    public void increaseUnreadCount(int type, int count) {
        synchronized (this) {
            counts.put(type, counts.get(type, 0) + count);
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_unread_msg_changed"));
    }

    public void increaseGroupNotificationCount(int count) {
        increaseUnreadCount(3, count);
    }

    public int getGroupNotificationCount() {
        return getUnreadCount(3);
    }

    /**
     * Counts the chat messages (type 1) again from the logged-in user's stored conversations.
     */
    public void reload() {
        int total = 0;
        long uid = MessageBroker.getUid();
        if (uid > 0) {
            for (ConversationInfo info : ConversationModel.InstanceHolder.getInstance().queryConversationList(ConversationListManager.bizTypes, uid)) {
                total += info.getUnreadCount();
            }
        }
        synchronized (this) {
            counts.put(1, total);
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_unread_msg_changed"));
    }

    /**
     * Marks one type read, or every type when type is 0.
     */
    public void setRead(int type) {
        synchronized (this) {
            if (type == 0) {
                counts.clear();
            } else {
                counts.put(type, 0);
            }
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_unread_msg_changed"));
    }
}
