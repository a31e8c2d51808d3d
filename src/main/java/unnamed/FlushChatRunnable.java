/*
 * Repeating task that drains the notifier's pending chat messages into shown notifications every
 * 2000 ms, and stops rescheduling itself once a run finds the list empty.
 */
package unnamed;

final class FlushChatRunnable implements Runnable {

    final ImNotificationManager notifier;


    FlushChatRunnable(ImNotificationManager notificationManager) {
        notifier = notificationManager;
    }


    @Override
    public final void run() {
        // An empty list ends the cycle: the pending status is reset and no further post is made.
        if (notifier.pendingMessages.size() == 0) {
            Logger.debug("No more pending chat notification, reset pending status");
            ImNotificationManager.resetPendingStatus(notifier);
            return;
        }
        for (int i = 0; i < notifier.pendingMessages.size(); i++) {
            ImNotificationMessage message = notifier.pendingMessages.get(i);
            notifier.showChatNotification(message);
        }
        Logger.debug("Flush chat notification: count=%d", notifier.pendingMessages.size());
        // Clearing after the loop keeps shown messages from being shown again on the next run.
        notifier.pendingMessages.clear();
        // Re-posts itself on the main handler.
        notifier.mainHandler.postDelayed(this, 2000);
    }
}
