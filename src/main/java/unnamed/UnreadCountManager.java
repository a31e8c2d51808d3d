package unnamed;

import android.util.SparseIntArray;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

/**
 * The unread counts of the IM parts by type (1 chat messages, 3 group notifications); every change
 * is announced as "im_unread_msg_changed".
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
}
