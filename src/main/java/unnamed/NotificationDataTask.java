/*
 * Runnable that saves a group notification's handle state through GroupNotificationDao when run,
 * using the notification given at construction.
 */
package unnamed;

final class NotificationDataTask implements Runnable {
    final GroupManager groupManager;
    final GroupNotification notification;

    NotificationDataTask(GroupManager groupManager, GroupNotification groupNotification) {
        this.groupManager = groupManager;
        this.notification = groupNotification;
    }

    @Override
    public final void run() {
        SingletonRegistry.getInstance(GroupNotificationDao.class).updateHandleState(this.notification);
    }
}
