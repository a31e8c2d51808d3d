/*
 * Sorts NotificationResult items in ascending msgId order for NotificationListOperation; compare
 * returns the first id minus the second, so a negative result puts the first item earlier.
 */
package unnamed;

import cn.brivovia.gamemanager.notify.NotificationResult;

import java.util.Comparator;

final class NotificationComparator implements Comparator {
    final NotificationListOperation operation;

    NotificationComparator(NotificationListOperation notificationListOperation) {
        this.operation = notificationListOperation;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((NotificationResult)first).msgId - ((NotificationResult)second).msgId;
    }
}
