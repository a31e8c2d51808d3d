/*
 * Re-arms alarms from the database: run() asks the manager's DAO for a list with both arguments
 * null, then calls NotificationUtil.setAlarm with each row's gift time and id, using the manager's
 * context.
 */
package unnamed;

import java.util.Iterator;

/**
 * Sets the alarms again for all stored notifications.
 */
public final class AlarmRefreshTask implements Runnable {

    final  BookingConverter  manager;

    public AlarmRefreshTask(BookingConverter manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Iterator<NetGameNotification> iterator = manager.dao.queryList(null, null).iterator();
        while (iterator.hasNext()) {
            NetGameNotification param = iterator.next();
            NotificationUtil.setAlarm(manager.context, param.getGiftTime, param.id);
        }
    }
}
