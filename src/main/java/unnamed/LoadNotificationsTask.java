/*
 * Runnable that queries the current user's group notifications from the fragment's service. It
 * passes the list to ShowNotificationsRunnable, posted through ThreadPools.postToMain to update
 * the views.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;

import java.util.List;

public final class LoadNotificationsTask implements Runnable {
    final GroupNotificationFragment fragment;

    public LoadNotificationsTask(final GroupNotificationFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final void run() {
        final List<GroupNotification> queryNotifications = GroupNotificationFragment.getService(this.fragment).queryNotifications(GroupNotificationFragment.getCurrentUserId(this.fragment));
        ThreadPools.postToMain(new ShowNotificationsRunnable(this, queryNotifications));
    }
}
