/*
 * Saves the handle state of a GroupNotificationHandler's notification through
 * GroupNotificationDao, reading that notification when the task runs.
 */
package unnamed;

final class NotificationRefreshTask implements Runnable {
    final GroupNotificationHandler handler;

    NotificationRefreshTask(GroupNotificationHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        SingletonRegistry.getInstance(GroupNotificationDao.class).updateHandleState(this.handler.notification);
    }
}
